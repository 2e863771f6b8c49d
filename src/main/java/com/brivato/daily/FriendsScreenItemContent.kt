/*
 * Draws one row of a lazy list of searched profiles: the profile is taken from items at the given
 * index and looked up by id in friendList. The row has a round avatar (a loaded image or a
 * first-letter fallback), then the display name with an optional star, then "@username" with an
 * optional category label. The star and the category come only from the matched FriendItem. A
 * matched user gets a menu button and a menu, which is open when activeMenuFriendId holds that
 * friend's "search_" id; any other user gets an add button that calls onAddFriend with the profile
 * and context. Each startReusableNode is closed by an endNode in reverse order, and each
 * startReplaceGroup by an endReplaceGroup, so moving or dropping either side breaks the composer's
 * group structure.
 */
@file:OptIn(InternalComposeApi::class)

package com.brivato.daily

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.f0
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.i0
import androidx.compose.foundation.layout.l0
import androidx.compose.foundation.layout.n0
import androidx.compose.foundation.layout.o0
import androidx.compose.foundation.layout.q
import androidx.compose.foundation.layout.y
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.f
import androidx.compose.material3.p0
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.h
import androidx.compose.runtime.k0
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.materialize
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.d
import androidx.compose.ui.unit.i

import coil.compose.SingletonAsyncImageKt

import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.data.model.Profile
import com.brivato.daily.ui.theme.ColorKt

import kotlin.jvm.functions.Function4

/**
 * Lazy list item for one searched user: avatar, name and username, then either
 * a menu for users that are already friends or an add button otherwise.
 */
class FriendsScreenItemContent(
    private val items: List<Profile>,
    private val friendList: List<FriendItem>,
    private val onAddFriend: (Profile, Context) -> Unit,
    private val context: Context,
    private val activeMenuFriendId: MutableState<String?>,
    private val onToggleCloseFriend: (FriendItem) -> Unit,
    private val viewModel: DailyViewModel,
    private val friendToCategorize: MutableState<FriendItem?>,
    private val friendToPinTo: MutableState<FriendItem?>,
    private val showPinPickerSheet: MutableState<Boolean>,
    private val takeoverNoticeTarget: MutableState<Pair<FriendItem, String>?>,
    private val friendToRemove: MutableState<FriendItem?>,
    private val friendToBlock: MutableState<FriendItem?>
) : Function4<androidx.compose.foundation.lazy.LazyItemScope, Int, Composer, Int, Unit> {
    /**
     * Runs once per list position with the item's scope and index. The caller's changed flags and
     * the composer decide whether the body runs or the earlier output is kept through
     * skipToGroupEnd. The body emits the nested layout nodes straight through the composer, so
     * each startReusableNode below has a later endNode and each startReplaceGroup a later
     * endReplaceGroup.
     */
    override fun invoke(
        scope: androidx.compose.foundation.lazy.LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        h.d(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var dirty: Int
        // The composer compares scope only when changed has no bits under mask 6. A changed scope
        // ors in 4 and an equal one ors in 2, so changed = 0 with an equal scope gives dirty = 2.
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(scope)) 4 else 2)
        } else {
            dirty = changed
        }
        // Same test for index with mask 0x30, adding 32 or 16. With changed = 0 and an unchanged
        // index, dirty becomes 2 or 16 = 18.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Worked cases: dirty = 18 gives 18 and 0x93 = 18, which is not 146, so the first argument
        // is true. With changed = 146 both compares above are skipped and dirty stays 146; 146 and
        // 0x93 = 146, so the first argument is false and the second is 146 and 1 = 0.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            if (h.c()) {
                h.h(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // index must lie inside items, since List.get throws IndexOutOfBoundsException
            // otherwise.
            val user = items[index]
            // Everything for this user is emitted inside this group, which closes at the
            // endReplaceGroup just before the trailing check at the end of the body.
            composer.startReplaceGroup(-1522890211)
            h.d(composer, "CN(user)*2885@137678L11815:MainActivity.kt#153vh0")
            // The matching friend entry, if this user is already a friend
            var match: FriendItem? = null
            // A linear scan comparing ids. The first entry equal to user.id wins and later
            // duplicates are ignored; an empty friendList leaves match null.
            for (element in friendList) {
                if (element.id == user.id) {
                    match = element
                    break
                }
            }
            // friend decides three things below: whether the star is drawn, whether the category
            // label is drawn, and whether the trailing control is the menu or the add button.
            val friend = match
            // Full-width container using DailySurfaceContainerLow with a rounded shape built from
            // 12.0f. The outer row node is materialized from this modifier below.
            val containerModifier = f0.f(
                androidx.compose.foundation.b.b(
                    androidx.compose.ui.Modifier.Companion.fillMaxWidth(),
                    ColorKt.getDailySurfaceContainerLow(),
                    androidx.compose.foundation.shape.b.a(d.c(12.0f))
                ),
                d.c(12.0f)
            )
            val outerVerticalAlignment = Alignment.CenterVertically
            // SpaceBetween puts the inner avatar-and-text row and the trailing menu or add control
            // at opposite ends of the full-width row, with any leftover space between them.
            val outerArrangement = Arrangement.SpaceBetween
            h.f(composer, 844473419, "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
            val outerRowPolicy = i0.a(outerArrangement, outerVerticalAlignment, composer, 54)
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            // The hash, composition locals and materialized modifier are read before the node
            // starts. They are then handed to the node's updater after the node is created or
            // reused.
            val outerRowHash = composer.compositeKeyHashCode.hashCode()
            val outerRowLocals = composer.currentCompositionLocalMap
            val outerRowModifier = composer.materialize(containerModifier)
            val outerRowFactory = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is androidx.compose.runtime.Applier) {
                androidx.compose.runtime.e.c()
            }
            // The outer row node stays open until after the friend/non-friend branch, so the
            // trailing control becomes its last child.
            composer.startReusableNode()
            // On first composition the node is built from the factory. On later passes the node
            // already at this position is reused instead.
            if (composer.inserting) {
                composer.createNode(outerRowFactory)
            } else {
                composer.useNode()
            }
            val outerRowUpdater = k0.a(composer)
            k0.d(outerRowUpdater, outerRowPolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(outerRowUpdater, outerRowLocals, androidx.compose.ui.node.g.g_2.f())
            k0.b(outerRowUpdater, outerRowHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(outerRowUpdater, androidx.compose.ui.node.g.g_2.a())
            k0.d(outerRowUpdater, outerRowModifier, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            val outerRowScope: androidx.compose.foundation.layout.RowScope = l0.a
            h.f(composer, -722326683, "C2893@138070L2882:MainActivity.kt#153vh0")
            val innerVerticalAlignment = Alignment.CenterVertically
            // Derived from outerRowScope with 1.0f, so this modifier belongs to a child of the
            // outer row; the inner row node below is that child.
            val innerRowWeight = androidx.compose.foundation.layout.k0.b(
                outerRowScope,
                androidx.compose.ui.Modifier.Companion,
                1.0f,
                false,
                2,
                null
            )
            h.f(composer, 844473419, "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
            // The inner row lays out its children from the start and centers them vertically: the
            // avatar box first, then the text column.
            val innerRowPolicy = i0.a(
                Arrangement.Start,
                innerVerticalAlignment,
                composer,
                48
            )
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val innerRowHash = composer.compositeKeyHashCode.hashCode()
            val innerRowLocals = composer.currentCompositionLocalMap
            val innerRowModifier = composer.materialize(innerRowWeight)
            val innerRowFactory = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is androidx.compose.runtime.Applier) {
                androidx.compose.runtime.e.c()
            }
            // The inner row closes after the text column and before the trailing control. That is
            // why the control lands in the outer row and not in this one.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(innerRowFactory)
            } else {
                composer.useNode()
            }
            val innerRowUpdater = k0.a(composer)
            k0.d(innerRowUpdater, innerRowPolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(innerRowUpdater, innerRowLocals, androidx.compose.ui.node.g.g_2.f())
            k0.b(innerRowUpdater, innerRowHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(innerRowUpdater, androidx.compose.ui.node.g.g_2.a())
            k0.d(innerRowUpdater, innerRowModifier, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            val innerRowScope: androidx.compose.foundation.layout.RowScope = l0.a
            h.f(composer, 557430462, "C2897@138250L1012,2915@139287L40,2916@139352L1578:MainActivity.kt#153vh0")
            // The avatar area is sized from 36.0f, clipped to CircleShape and given
            // DailySurfaceContainerHigh. Both the image and the letter fallback sit inside this
            // circle.
            val avatarModifier = androidx.compose.foundation.b.c(
                n0.n(androidx.compose.ui.Modifier.Companion, d.c(36.0f)).clip(
                    CircleShape
                ),
                ColorKt.getDailySurfaceContainerHigh(),
                null,
                2,
                null
            )
            val avatarAlignment = Alignment.Center
            h.f(composer, 1042775818, "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo")
            // Box content is centered, so the single fallback letter sits in the middle of the
            // circle.
            val avatarBoxPolicy = q.c(avatarAlignment, false)
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val avatarBoxHash = composer.compositeKeyHashCode.hashCode()
            val avatarBoxLocals = composer.currentCompositionLocalMap
            val avatarBoxModifier = composer.materialize(avatarModifier)
            val avatarBoxFactory = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is androidx.compose.runtime.Applier) {
                androidx.compose.runtime.e.c()
            }
            // The avatar box node closes right after the avatar branch, before the text column
            // starts.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(avatarBoxFactory)
            } else {
                composer.useNode()
            }
            val avatarBoxUpdater = k0.a(composer)
            k0.d(avatarBoxUpdater, avatarBoxPolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(avatarBoxUpdater, avatarBoxLocals, androidx.compose.ui.node.g.g_2.f())
            k0.b(avatarBoxUpdater, avatarBoxHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(avatarBoxUpdater, androidx.compose.ui.node.g.g_2.a())
            k0.d(avatarBoxUpdater, avatarBoxModifier, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1833054614, "C72@3469L9:Box.kt#2w3rfo")
            val avatarBoxScope: BoxScope = androidx.compose.foundation.layout.s.a
            h.f(composer, 1653014615, "C:MainActivity.kt#153vh0")
            // Null, empty and whitespace-only URLs all take the letter fallback. Any other string
            // goes to the image loader unchanged, and nothing in this branch checks whether it
            // loads.
            if (user.avatarUrl.isNullOrBlank()) {
                // Each avatar branch has its own group key. Switching between image and letter
                // therefore replaces the group's content instead of reusing the other branch's
                // slots.
                composer.startReplaceGroup(1653468206)
                h.d(composer, "2912@139097L109")
                // First letter of the display name as a placeholder avatar
                val initial = user.displayName.firstOrNull()?.toString() ?: "U"
                // Example: displayName "river" gives "r", because the first character is taken
                // without changing case. An empty displayName gives "U".
                val initialWeight = FontWeight.Bold
                p0.b(initial, null, ColorKt.getDailyOnSurface(), null, 0L, null, initialWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1573248, 0, 262074)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(1653044622)
                h.d(composer, "2905@138662L365")
                // Loaded through coil's singleton loader, with avatarUrl as the model and
                // displayName as the content description. The image fills the box, is cropped with
                // ContentScale.Crop and is clipped to a circle again.
                SingletonAsyncImageKt.AsyncImage_gl8XCv8(
                    user.avatarUrl,
                    user.displayName,
                    androidx.compose.ui.Modifier.Companion.fillMaxSize().clip(
                        CircleShape
                    ),
                    null,
                    null,
                    null,
                    ContentScale.Crop,
                    0.0f,
                    null,
                    0,
                    false,
                    null,
                    composer,
                    1572864,
                    0,
                    4024
                )
                composer.endReplaceGroup()
            }
            h.e(composer)
            h.e(composer)
            // Closes the avatar box node. The surrounding calls unwind in the reverse of the order
            // they were opened.
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            o0.a(n0.r(androidx.compose.ui.Modifier.Companion, d.c(10.0f)), composer, 6)
            // Derived from innerRowScope with 1.0f, so the text column is a child of the inner row
            // and sits after the avatar.
            val columnWeight = androidx.compose.foundation.layout.k0.b(
                innerRowScope,
                androidx.compose.ui.Modifier.Companion,
                1.0f,
                false,
                2,
                null
            )
            h.f(composer, 1341605231, "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo")
            // The text column stacks the name row above the username row, aligned to the start and
            // packed from the top.
            val columnPolicy = androidx.compose.foundation.layout.v.a(
                Arrangement.Top,
                Alignment.Start,
                composer,
                0
            )
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val columnHash = composer.compositeKeyHashCode.hashCode()
            val columnLocals = composer.currentCompositionLocalMap
            val columnModifier = composer.materialize(columnWeight)
            val columnFactory = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is androidx.compose.runtime.Applier) {
                androidx.compose.runtime.e.c()
            }
            // The column node stays open across both text rows and closes after the username row.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(columnFactory)
            } else {
                composer.useNode()
            }
            val columnUpdater = k0.a(composer)
            k0.d(columnUpdater, columnPolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(columnUpdater, columnLocals, androidx.compose.ui.node.g.g_2.f())
            k0.b(columnUpdater, columnHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(columnUpdater, androidx.compose.ui.node.g.g_2.a())
            k0.d(columnUpdater, columnModifier, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")
            val columnScope: ColumnScope = y.a
            h.f(composer, -1620189631, "C2917@139421L751,2929@140201L703:MainActivity.kt#153vh0")
            val nameVerticalAlignment = Alignment.CenterVertically
            h.f(composer, 844473419, "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
            // The name row uses the bare Modifier, so it adds no size or spacing of its own.
            val nameRowBase = androidx.compose.ui.Modifier.Companion
            val nameRowPolicy = i0.a(
                Arrangement.Start,
                nameVerticalAlignment,
                composer,
                48
            )
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val nameRowHash = composer.compositeKeyHashCode.hashCode()
            val nameRowLocals = composer.currentCompositionLocalMap
            val nameRowModifier = composer.materialize(nameRowBase)
            val nameRowFactory = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is androidx.compose.runtime.Applier) {
                androidx.compose.runtime.e.c()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nameRowFactory)
            } else {
                composer.useNode()
            }
            val nameRowUpdater = k0.a(composer)
            k0.d(nameRowUpdater, nameRowPolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(nameRowUpdater, nameRowLocals, androidx.compose.ui.node.g.g_2.f())
            k0.b(nameRowUpdater, nameRowHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(nameRowUpdater, androidx.compose.ui.node.g.g_2.a())
            k0.d(nameRowUpdater, nameRowModifier, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            val nameRowScope: androidx.compose.foundation.layout.RowScope = l0.a
            h.f(composer, -1146099083, "C2918@139507L98:MainActivity.kt#153vh0")
            val displayName = user.displayName
            val nameSize = i.d(14)
            val nameWeight = FontWeight.SemiBold
            // The display name is drawn SemiBold in DailyOnSurface. An empty name still emits an
            // empty text here, even though the avatar shows "U".
            p0.b(displayName, null, ColorKt.getDailyOnSurface(), null, nameSize, null, nameWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597824, 0, 262058)
            // The star needs both a match in friendList and isCloseFriend. For a non-friend,
            // friend is null, so the check stops at the first condition and no star is drawn.
            if (friend != null && friend.isCloseFriend) {
                composer.startReplaceGroup(-1145931870)
                h.d(composer, "2920@139719L39,2921@139795L313")
                o0.a(n0.r(androidx.compose.ui.Modifier.Companion, d.c(4.0f)), composer, 6)
                val closeFriendIcon = Icons.Filled.Star
                val dailyPrimary = ColorKt.getDailyPrimary()
                // Icons.Filled.Star with the content description "Close Friend", tinted
                // DailyPrimary and sized from 13.0f.
                androidx.compose.material3.s.b(
                    closeFriendIcon,
                    "Close Friend",
                    n0.n(androidx.compose.ui.Modifier.Companion, d.c(13.0f)),
                    dailyPrimary,
                    composer,
                    3504,
                    0
                )
            } else {
                // This empty group under a different key keeps the start and end calls balanced.
                // The endReplaceGroup that follows closes whichever branch ran.
                composer.startReplaceGroup(-1284510705)
            }
            composer.endReplaceGroup()
            h.e(composer)
            h.e(composer)
            // Closes the name row node. The username row opens next as the column's second child.
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            val usernameVerticalAlignment = Alignment.CenterVertically
            h.f(composer, 844473419, "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
            val usernameRowBase = androidx.compose.ui.Modifier.Companion
            val usernameRowPolicy = i0.a(
                Arrangement.Start,
                usernameVerticalAlignment,
                composer,
                48
            )
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val usernameRowHash = composer.compositeKeyHashCode.hashCode()
            val usernameRowLocals = composer.currentCompositionLocalMap
            val usernameRowModifier = composer.materialize(usernameRowBase)
            val usernameRowFactory = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is androidx.compose.runtime.Applier) {
                androidx.compose.runtime.e.c()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(usernameRowFactory)
            } else {
                composer.useNode()
            }
            val usernameRowUpdater = k0.a(composer)
            k0.d(usernameRowUpdater, usernameRowPolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(usernameRowUpdater, usernameRowLocals, androidx.compose.ui.node.g.g_2.f())
            k0.b(usernameRowUpdater, usernameRowHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(usernameRowUpdater, androidx.compose.ui.node.g.g_2.a())
            k0.d(usernameRowUpdater, usernameRowModifier, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            val usernameRowScope: androidx.compose.foundation.layout.RowScope = l0.a
            h.f(composer, 1970434460, "C2930@140287L65:MainActivity.kt#153vh0")
            // Example: username "sam" becomes "@sam", drawn in DailyOutline.
            val usernameText = "@" + user.username
            val usernameSize = i.d(11)
            p0.b(usernameText, null, ColorKt.getDailyOutline(), null, usernameSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24960, 0, 262122)
            // friend?.category is null both for non-friends and for friends without a category, so
            // only a categorized friend shows the label.
            if (friend?.category != null) {
                composer.startReplaceGroup(1970565155)
                h.d(composer, "2932@140461L39,2933@140537L303")
                o0.a(n0.r(androidx.compose.ui.Modifier.Companion, d.c(6.0f)), composer, 6)
                val category = friend.category!!
                val categorySize = i.d(10)
                val categoryWeight = FontWeight.SemiBold
                // The category text is drawn SemiBold in DailyPrimary, after the username on the
                // same row.
                p0.b(category, null, ColorKt.getDailyPrimary(), null, categorySize, null, categoryWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597824, 0, 262058)
            } else {
                // An empty group again, so the endReplaceGroup below has a matching start in both
                // cases.
                composer.startReplaceGroup(1831250566)
            }
            composer.endReplaceGroup()
            h.e(composer)
            h.e(composer)
            // Closes the username row. The next endNode closes the text column, and the one after
            // it closes the inner row.
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            h.e(composer)
            h.e(composer)
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            h.e(composer)
            h.e(composer)
            // Closes the inner row, so whatever follows becomes the outer row's next child, pushed
            // to the far end by SpaceBetween.
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            // Matched friends get a menu button and menu; any user without a match gets the add
            // button. The separate group keys keep the two branches' slots apart when the same
            // position switches from one to the other.
            if (friend != null) {
                composer.startReplaceGroup(-719536343)
                h.d(composer, "2945@141028L7544")
                h.f(composer, 1042775818, "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo")
                val menuBoxBase = androidx.compose.ui.Modifier.Companion
                // A TopStart-aligned box holds the menu button and the menu as siblings.
                val menuBoxPolicy = q.c(Alignment.TopStart, false)
                h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
                val menuBoxHash = composer.compositeKeyHashCode.hashCode()
                val menuBoxLocals = composer.currentCompositionLocalMap
                val menuBoxModifier = composer.materialize(menuBoxBase)
                val menuBoxFactory = androidx.compose.ui.node.g.g_2.b()
                h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
                if (composer.applier !is androidx.compose.runtime.Applier) {
                    androidx.compose.runtime.e.c()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(menuBoxFactory)
                } else {
                    composer.useNode()
                }
                val menuBoxUpdater = k0.a(composer)
                k0.d(menuBoxUpdater, menuBoxPolicy, androidx.compose.ui.node.g.g_2.d())
                k0.d(menuBoxUpdater, menuBoxLocals, androidx.compose.ui.node.g.g_2.f())
                k0.b(menuBoxUpdater, menuBoxHash, androidx.compose.ui.node.g.g_2.c())
                k0.c(menuBoxUpdater, androidx.compose.ui.node.g.g_2.a())
                k0.d(menuBoxUpdater, menuBoxModifier, androidx.compose.ui.node.g.g_2.e())
                h.f(composer, 1833054614, "C72@3469L9:Box.kt#2w3rfo")
                val menuBoxScope: BoxScope = androidx.compose.foundation.layout.s.a
                h.f(composer, -1190194953, "C2947@141116L54,2946@141062L576,2960@141829L29,2962@141980L6566,2958@141668L6878:MainActivity.kt#153vh0")
                h.f(composer, 1762716230, "CC(remember):MainActivity.kt#9igjgp")
                // A new SearchFriendMenuAction is stored only when friendChanged is true or nothing has
                // been stored yet. activeMenuFriendId plays no part in that test, so a different
                // holder passed later does not reach an action that is already stored.
                val friendChanged = composer.changed(friend)
                var rememberedMenuClick = composer.rememberedValue()
                if (friendChanged || rememberedMenuClick === Composer.Empty) {
                    rememberedMenuClick = SearchFriendMenuAction(friend, activeMenuFriendId)
                    composer.updateRememberedValue(rememberedMenuClick)
                }
                val onMenuClick = rememberedMenuClick as () -> Unit
                h.e(composer)
                // The menu button uses onMenuClick and the shared friendMenuButtonIcon, and is
                // sized from 36.0f. What a click writes is up to SearchFriendMenuAction.
                androidx.compose.material3.r.a(
                    onMenuClick,
                    n0.n(androidx.compose.ui.Modifier.Companion, d.c(36.0f)),
                    false,
                    null,
                    null,
                    null,
                    MainActivitySingletons.friendMenuButtonIcon,
                    composer,
                    1572912,
                    60
                )
                // Menus opened from the search results use a "search_" prefixed id
                val menuExpanded = activeMenuFriendId.value == "search_" + friend.id
                h.f(composer, 1762739021, "CC(remember):MainActivity.kt#9igjgp")
                var rememberedDismiss = composer.rememberedValue()
                // This action is built the first time this position is composed. No value is
                // compared before reuse, so it is never rebuilt afterwards.
                if (rememberedDismiss === Composer.Empty) {
                    rememberedDismiss = ClearActiveMenuAction(activeMenuFriendId)
                    composer.updateRememberedValue(rememberedDismiss)
                }
                val onMenuDismiss = rememberedDismiss as () -> Unit
                h.e(composer)
                // Example: friend.id "42" makes menuExpanded true only while activeMenuFriendId
                // holds "search_42"; null or any other value keeps the menu closed. The content is
                // SearchFriendMenuContent, which receives this friend, the view model, the
                // callback and every state holder.
                androidx.compose.material3.b.a(
                    menuExpanded,
                    onMenuDismiss,
                    androidx.compose.foundation.b.c(androidx.compose.ui.Modifier.Companion, ColorKt.getDailySurfaceContainerHigh(), null, 2, null),
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    0.0f,
                    0.0f,
                    null,
                    androidx.compose.runtime.internal.b.d(
                        1071349899,
                        true,
                        SearchFriendMenuContent(
                            onToggleCloseFriend,
                            friend,
                            viewModel,
                            activeMenuFriendId,
                            friendToCategorize,
                            friendToPinTo,
                            showPinPickerSheet,
                            takeoverNoticeTarget,
                            friendToRemove,
                            friendToBlock
                        ),
                        composer,
                        54
                    ),
                    composer,
                    432,
                    48,
                    2040
                )
                h.e(composer)
                h.e(composer)
                // Closes the menu box before the friend branch's group ends.
                composer.endNode()
                h.e(composer)
                h.e(composer)
                h.e(composer)
                composer.endReplaceGroup()
            } else {
                // Non-friend branch: a CircleShape button with DailyPrimary and DailyOnPrimary
                // colors.
                composer.startReplaceGroup(-712207354)
                h.d(composer, "3077@149073L74,3071@148672L298,3070@148626L827")
                val buttonShape = CircleShape
                val buttonColors = androidx.compose.material3.d.a.a(
                    ColorKt.getDailyPrimary(),
                    ColorKt.getDailyOnPrimary(),
                    0L,
                    0L,
                    composer,
                    (androidx.compose.material3.d.f shl 12) or 0x36,
                    12
                )
                val buttonPadding = f0.a(d.c(14.0f), d.c(4.0f))
                val buttonModifier = n0.h(androidx.compose.ui.Modifier.Companion, d.c(30.0f))
                h.f(composer, -1269898693, "CC(remember):MainActivity.kt#9igjgp")
                // All three checks run on every pass, because `or` on Booleans does not
                // short-circuit, so the composer reads the same slots each time. onAddFriend is
                // compared with changed, while user and context are compared with changedInstance.
                val addKeysChanged = composer.changed(onAddFriend) or composer.changedInstance(user) or composer.changedInstance(context)
                var rememberedAddClick = composer.rememberedValue()
                if (addKeysChanged || rememberedAddClick === Composer.Empty) {
                    // The stored lambda captures this pass's user and context. If none of the
                    // three keys changed, the earlier lambda is reused and still calls onAddFriend
                    // with the same values.
                    rememberedAddClick = { onAddFriend(user, context) }
                    composer.updateRememberedValue(rememberedAddClick)
                }
                val onAddClick = rememberedAddClick as () -> Unit
                h.e(composer)
                // The add button is wired to onAddClick, with buttonModifier, CircleShape,
                // buttonColors, buttonPadding and the shared addFriendButtonLabel as its content.
                f.a(
                    onAddClick,
                    buttonModifier,
                    false,
                    buttonShape,
                    buttonColors,
                    null,
                    null,
                    buttonPadding,
                    null,
                    MainActivitySingletons.addFriendButtonLabel,
                    composer,
                    817889328,
                    356
                )
                composer.endReplaceGroup()
            }
            h.e(composer)
            h.e(composer)
            // Closes the outer row after its last child, which is either the menu box or the add
            // button.
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            // Closes the group opened right after the user was read from items.
            composer.endReplaceGroup()
            // Mirrors the same check made when the body started.
            if (h.c()) {
                h.g()
            }
        } else {
            // When execution is skipped, the composer keeps this item's previous nodes and moves
            // past them without running any of the body.
            composer.skipToGroupEnd()
        }
    }
}
