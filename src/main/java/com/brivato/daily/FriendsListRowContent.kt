/*
 * Builds one row of the friends list by calling the Composer directly: the item at the given index
 * is read from items, and nested layout nodes are started, filled and ended in a fixed order. The
 * outer row holds an info row and a menu box. The info row holds the avatar box and a text column,
 * whose name row and handle row show the name, an optional star, the handle and at most one
 * category chip. Click handlers are small action objects stored in remembered slots and keyed on
 * friend, and all rows share the MutableState delegates they are given.
 */
@file:OptIn(InternalComposeApi::class)

package com.brivato.daily

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.p0
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.h
import androidx.compose.runtime.k0
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.materialize
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.d

import coil.compose.SingletonAsyncImageKt

import com.brivato.daily.data.model.DailyPost
import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.ui.theme.ColorKt

import java.util.Locale

/**
 * One row of the friends list, built for the item at a given index of items. The delegates and
 * callbacks are not used here directly; they are handed on to click handlers and to the dropdown
 * content, so every row writes into the same shared state.
 */
class FriendsListRowContent(
    private val items: List<FriendItem>,
    private val activeDailiesDelegate: State<List<DailyPost>>,
    private val viewingFriendDailyDelegate: MutableState<Pair<FriendItem, DailyPost>?>,
    private val friendToCategorizeDelegate: MutableState<FriendItem?>,
    private val activeMenuFriendIdDelegate: MutableState<String?>,
    private val onToggleCloseFriend: (FriendItem) -> Unit,
    private val onUpdateCategory: (FriendItem, String?) -> Unit,
    private val context: Context,
    private val viewModel: DailyViewModel,
    private val friendToPinToDelegate: MutableState<FriendItem?>,
    private val showPinPickerSheetDelegate: MutableState<Boolean>,
    private val takeoverNoticeTargetDelegate: MutableState<Pair<FriendItem, String>?>,
    private val friendToRemoveDelegate: MutableState<FriendItem?>,
    private val friendToBlockDelegate: MutableState<FriendItem?>
) : (androidx.compose.foundation.lazy.LazyItemScope, Int, Composer, Int) -> Unit {
    /**
     * The body runs only when the composer.shouldExecute check passes. Otherwise it falls through to
     * composer.skipToGroupEnd() at the end, and none of the row is rebuilt.
     */
    override fun invoke(
        lazyItem: androidx.compose.foundation.lazy.LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        h.d(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // dirty2 starts from the caller's changed bits. The low bit pairs (0x6 for lazyItem, 0x30
        // for index) are filled in here only when the caller left them at zero.
        var dirty2 = changed
        if ((changed and 0x6) == 0) {
            // For example, with changed = 0 and composer.changed true and composer.changed false,
            // dirty2 becomes 4 | 16 = 20 (0x14).
            dirty2 = dirty2 or if (composer.changed(lazyItem)) 4 else 2
        }
        // Index follows the same pattern: 32 when composer.changed reports that index differs from
        // the value stored for this position, 16 otherwise, so a row that is recomposed at a new
        // index is marked as changed.
        if ((changed and 0x30) == 0) {
            dirty2 = dirty2 or if (composer.changed(index)) 32 else 16
        }
        // The first argument is false only when the bits 0x80, 0x10 and 0x02 are set and 0x01 is
        // clear. For example, changed = 0x80 with both checks false gives 0x80 | 2 | 16 = 0x92, so
        // the first argument is false. With changed = 0 the 0x80 bit is never set, so the first
        // argument is always true.
        if (composer.shouldExecute(dirty2 and 0x93 != 0x92, dirty2 and 0x1)) {
            if (h.c()) {
                // This h.c() check is repeated at the end, so h.h and h.g are always called as a
                // pair.
                h.h(802480018, dirty2, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // index must be within items, because List.get throws for anything outside 0 until
            // items.size.
            val friend = items[index]
            // Opens the group that wraps the whole row body. The matching
            // composer.endReplaceGroup() is the last call before the return paths, so an early
            // exit added anywhere in between would leave this group open.
            composer.startReplaceGroup(-524832531)
            h.d(composer, "CN(friend)*3493@170230L16710:MainActivity.kt#153vh0")
            // The row's modifier chain begins with fillMaxWidth(), so every row spans the width
            // given to the list item. It adds the DailySurfaceContainerLow colour and a shape
            // built from the same 14f value that is passed again after it.
            val modifierHolder = f0.g(
                androidx.compose.foundation.b.b(
                    androidx.compose.ui.Modifier.Companion.fillMaxWidth(),
                    ColorKt.getDailySurfaceContainerLow(),
                    androidx.compose.foundation.shape.b.a(d.c(14.0f))
                ),
                d.c(14.0f),
                d.c(10.0f)
            )
            // SpaceBetween puts the first child at the start and the last at the end. The outer
            // row has two children, the info row and the menu box, so the menu button sits at the
            // far end of the row.
            val horizontalArrangement = Arrangement.SpaceBetween
            h.f(
                composer,
                844473419,
                "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo"
            )
            // Built before the node exists because it is the first value handed to the node
            // updates below. CenterVertically lines up the info row and the menu box on their
            // centres.
            val rowMeasurePolicy = i0.a(horizontalArrangement, Alignment.CenterVertically, composer, 54)
            h.f(
                composer,
                -1159599143,
                "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh"
            )
            // Long.hashCode xors the high and low 32 bits. A value of 0x1_0000_0002 hashes to 1
            // xor 2 = 3. The same derivation is used for every layout node below.
            val rowKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
            // Read at the row's own position, before its node is started, so the node records the
            // locals in effect for the row itself.
            val rowLocalMap = composer.currentCompositionLocalMap
            // materialize resolves any composed parts of the chain against this composer, so the
            // node receives a finished modifier. Every nested node below does the same with its
            // own chain.
            val rowModifier = composer.materialize(modifierHolder)
            val rowFactory = androidx.compose.ui.node.g.g_2.b()
            // Every nested layout below repeats this same sequence: a check on composer.applier,
            // then composer.startReusableNode(), then a factory or composer.useNode() branch, then
            // five k0 updates. When editing one block, keep it in step with the others.
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            // The applier must be an androidx.compose.runtime.Applier before a node is created or
            // reused. If it is not, androidx.compose.runtime.e.c() is called first.
            if (composer.applier !is androidx.compose.runtime.Applier) {
                androidx.compose.runtime.e.c()
            }
            // Starts the outer row's node. Each startReusableNode in this method is closed by one
            // composer.endNode(), innermost first. For this node that is the last endNode, just
            // before the final composer.endReplaceGroup().
            composer.startReusableNode()
            // The factory is passed to composer.createNode only on the composer.inserting branch.
            // On the other branch, composer.useNode() is called and the factory is not used.
            if (composer.inserting) {
                composer.createNode(rowFactory)
            } else {
                // On recomposition the existing node is kept, so the updates below act on the node
                // built in an earlier pass and not on a new one.
                composer.useNode()
            }
            // The five k0 calls each pair a value with its own g_2 accessor. The modifier is
            // always applied last, after the measure policy, the locals map and the key hash.
            val rowComposer = k0.a(composer)
            k0.d(rowComposer, rowMeasurePolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(rowComposer, rowLocalMap, androidx.compose.ui.node.g.g_2.f())
            k0.b(rowComposer, rowKeyHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(rowComposer, androidx.compose.ui.node.g.g_2.a())
            k0.d(rowComposer, rowModifier, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            val rowScope = l0.a
            h.f(composer, 1781384638, "C3501@170621L8393,3658@179032L7894:MainActivity.kt#153vh0")
            val infoRowAlignment = Alignment.CenterVertically
            // Derived from rowScope, the scope of the outer row, with 1f and false. The scope has
            // to match the parent: the text column further in derives its modifier from
            // infoRowScope in the same way.
            val infoRowModifier = androidx.compose.foundation.layout.k0.b(rowScope, androidx.compose.ui.Modifier.Companion, 1f, false, 2, null)
            h.f(
                composer,
                844473419,
                "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo"
            )
            // Arrangement.Start packs the avatar box and the text column from the leading edge.
            // CenterVertically centres the shorter of the two against the taller.
            val infoRowMeasurePolicy =
                i0.a(Arrangement.Start, infoRowAlignment, composer, 48)
            h.f(
                composer,
                -1159599143,
                "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh"
            )
            val infoRowKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
            // Read again instead of reusing rowLocalMap, so each node stores the map that is
            // current at its own position.
            val rowLocalMapInfo = composer.currentCompositionLocalMap
            val infoRowModifierMerged = composer.materialize(infoRowModifier)
            val infoRowFactory = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is androidx.compose.runtime.Applier) {
                androidx.compose.runtime.e.c()
            }
            // Starts the info row's node. It stays open across the avatar box and the whole text
            // column, and is closed by the third endNode in the run that follows the pending chip.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(infoRowFactory)
            } else {
                composer.useNode()
            }
            val infoRowComposer = k0.a(composer)
            k0.d(infoRowComposer, infoRowMeasurePolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(infoRowComposer, rowLocalMapInfo, androidx.compose.ui.node.g.g_2.f())
            k0.b(infoRowComposer, infoRowKeyHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(infoRowComposer, androidx.compose.ui.node.g.g_2.a())
            k0.d(infoRowComposer, infoRowModifierMerged, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            val infoRowScope = l0.a
            h.f(
                composer,
                241290552,
                "C3505@170808L146,3534@172364L117,3510@171041L2512,3559@173575L40,3561@173637L5359:MainActivity.kt#153vh0"
            )
            // Read once here so the list can serve as a remember key. The lookup inside the branch
            // reads the delegate again through getActiveDailies.
            val activeDailies = getActiveDailies(activeDailiesDelegate)
            // Used only as the second key. The lookup itself compares post.userId with friend.id
            // directly.
            val friendId = friend.id
            h.f(composer, 977607562, "CC(remember):MainActivity.kt#9igjgp")
            // The lookup is redone when composer.changed reports a change for either the active dailies
            // or friend.id, or when the slot still holds the Composer.Empty marker. Otherwise the value
            // stored earlier is reused.
            val dailyKey = composer.changed(activeDailies) or composer.changed(friendId)
            // The keys above are joined with or, not ||, so both composer.changed calls run on
            // every pass. Short-circuiting would skip a call and shift the remembered slots that
            // follow.
            val existingDaily = composer.rememberedValue()
            var friendDailyPost: DailyPost?
            if (dailyKey || existingDaily === Composer.Empty) {
                // Today's post of this friend, if any
                val found =
                    (getActiveDailies(activeDailiesDelegate) as Iterable<DailyPost>).find { post ->
                        post.userId == friend.id && post.isFromToday()
                    }
                // null is stored as well, so "no post today" is cached just like a found post.
                composer.updateRememberedValue(found)
                // find stops at the first match, so if two posts from today share this userId, the
                // one earlier in the active dailies list is the one kept.
                friendDailyPost = found
            } else {
                // The slot holds exactly what composer.updateRememberedValue stored above, either a
                // DailyPost or null.
                friendDailyPost = existingDaily as DailyPost?
            }
            h.e(composer)
            // hasDaily drives both the avatar ring and whether the avatar's click handling is
            // active.
            val hasDaily = friendDailyPost != null
            // CircleShape is used both for the ring's shape and for the clip at the end of
            // avatarModifier.
            val avatarShape = CircleShape
            // The first and last stops are both DailyPrimary, so the sweep around the circle ends
            // on the colour it started with and shows no seam where it wraps.
            val gradientColors = listOf(
                androidx.compose.ui.graphics.j.a(
                    ColorKt.getDailyPrimary()
                ), androidx.compose.ui.graphics.j.a(androidx.compose.ui.graphics.l.c(4294948685L)), androidx.compose.ui.graphics.j.a(
                    androidx.compose.ui.graphics.l.c(4293227379L)
                ), androidx.compose.ui.graphics.j.a(
                    ColorKt.getDailyPrimary()
                )
            )
            // Brush.sweepGradient without a center sweeps around the centre of the area it is
            // drawn in, which here is the avatar.
            val avatarBorderBrush = Brush.sweepGradient(gradientColors)
            // Used only in the hasDaily branch below. In the other case Modifier.Companion takes
            // that place in the chain.
            val avatarBorderWidth = d.c(2.0f)
            // Avatars of friends with a post from today get a gradient ring
            val avatarModifier = n0.n(androidx.compose.ui.Modifier.Companion, d.c(48.0f)).then(
                    if (hasDaily) f0.f(
                        androidx.compose.foundation.c.a(
                            androidx.compose.ui.Modifier.Companion,
                            androidx.compose.foundation.d(avatarBorderWidth, avatarBorderBrush, null),
                            CircleShape
                        ), d.c(3.0f)
                    ) else androidx.compose.ui.Modifier.Companion
                ).clip(avatarShape)
            h.f(composer, 977657325, "CC(remember):MainActivity.kt#9igjgp")
            // The handler is rebuilt whenever friend or friendDailyPost changes, so it never keeps
            // a post from an earlier composition.
            val handleSetStateChanged = composer.changed(friend) or composer.changed(friendDailyPost)
            // As with the daily lookup, or keeps both changed calls running on every pass. Because
            // friendDailyPost is a key, the avatar gets a new handler when today's post appears,
            // disappears or changes.
            var handleSetState = composer.rememberedValue()
            if (handleSetStateChanged || handleSetState === Composer.Empty) {
                // Built even when friendDailyPost is null. The remember block runs the same way
                // whether or not there is a post, so the slot order does not depend on hasDaily.
                handleSetState = ViewFriendDailyAction(
                    friend,
                    friendDailyPost,
                    viewingFriendDailyDelegate
                )
                composer.updateRememberedValue(handleSetState)
            }
            // The cast holds because this slot is only ever filled with the handler built just
            // above.
            val handleSetStateInitial = handleSetState as () -> Unit
            h.e(composer)
            // hasDaily is passed next to the handler, so avatars without a post from today get the
            // same handler but with false beside it.
            val avatarBackgroundModifier = androidx.compose.foundation.b.c(
                androidx.compose.foundation.i.c(
                    avatarModifier,
                    hasDaily,
                    null,
                    null,
                    null,
                    handleSetStateInitial,
                    14,
                    null
                ), ColorKt.getDailySurfaceContainerHigh(), null, 2, null
            )
            // Centres the content of the branch below, either the letter or the image, inside the
            // avatar.
            val avatarAlignment = Alignment.Center
            h.f(
                composer,
                1042775818,
                "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo"
            )
            val avatarBoxMeasurePolicy = q.c(avatarAlignment, false)
            h.f(
                composer,
                -1159599143,
                "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh"
            )
            val avatarKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
            val rowLocalMapAvatar = composer.currentCompositionLocalMap
            val avatarBackgroundModifierMerged = composer.materialize(avatarBackgroundModifier)
            val avatarFactory = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is androidx.compose.runtime.Applier) {
                androidx.compose.runtime.e.c()
            }
            // Starts the avatar box's node. It is closed by the first endNode after the
            // letter-or-image branch.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(avatarFactory)
            } else {
                composer.useNode()
            }
            val avatarBoxComposer = k0.a(composer)
            k0.d(avatarBoxComposer, avatarBoxMeasurePolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(avatarBoxComposer, rowLocalMapAvatar, androidx.compose.ui.node.g.g_2.f())
            k0.b(avatarBoxComposer, avatarKeyHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(avatarBoxComposer, androidx.compose.ui.node.g.g_2.a())
            k0.d(avatarBoxComposer, avatarBackgroundModifierMerged, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1833054614, "C72@3469L9:Box.kt#2w3rfo")
            val avatarBoxScope = androidx.compose.foundation.layout.s.a
            h.f(composer, -156295588, "C:MainActivity.kt#153vh0")
            // Both a null URL and a blank one, such as "   ", take the letter fallback instead of
            // loading an image.
            val avatarUrl = friend.avatarUrl
            if (avatarUrl == null || avatarUrl.isBlank()) {
                // The two branches open replace groups with different numbers, so switching a
                // friend between letter and image replaces the earlier content instead of updating
                // it in place.
                composer.startReplaceGroup(-155798752)
                h.d(composer, "3550@173205L300")
                // Without an avatar, show the first letter of the name
                val fallbackText = friend.name.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: "F"
                // fallbackText above uppercases with Locale.ROOT, so a name such as "ivy" gives
                // "I" under every device locale, and an empty name gives "F".
                val fallbackFontSize = androidx.compose.ui.unit.i.d(18)
                val fallbackFontWeight = FontWeight.Bold
                val fallbackColor = ColorKt.getDailyOnSurface()
                // Unlike the name and handle texts, the letter passes null in the position where
                // those texts pass a style built from the current text style.
                p0.b(
                    fallbackText,
                    null,
                    fallbackColor,
                    null,
                    fallbackFontSize,
                    null,
                    fallbackFontWeight,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    1597824,
                    0,
                    0x3FFAA
                )
            } else {
                composer.startReplaceGroup(-156269332)
                h.d(composer, "3541@172727L416")
                // friend.name is passed next to the URL, so the image has the friend's name as its
                // description.
                SingletonAsyncImageKt.AsyncImage_gl8XCv8(
                    friend.avatarUrl,
                    friend.name,
                    androidx.compose.ui.Modifier.Companion.fillMaxSize().clip(CircleShape),
                    null,
                    null,
                    null,
                    ContentScale.Crop,
                    0f,
                    null,
                    0,
                    false,
                    null,
                    composer,
                    1572864,
                    0,
                    0xFB8
                )
            }
            // The trailing runs of h.e, composer.endNode and composer.endReplaceGroup close the
            // blocks opened above in reverse order. Adding or removing a layout needs a matching
            // change in both places.
            composer.endReplaceGroup()
            h.e(composer)
            h.e(composer)
            // Closes the avatar box's node. The next child goes into the info row, after the
            // avatar.
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            // Placed between the avatar box and the text column in the info row, with the 12f
            // value.
            o0.a(n0.r(androidx.compose.ui.Modifier.Companion, d.c(12.0f)), composer, 6)
            // Derived from infoRowScope and not from rowScope, because the text column is a child
            // of the info row and not of the outer row.
            val textColumnModifier = androidx.compose.foundation.layout.k0.b(infoRowScope, androidx.compose.ui.Modifier.Companion, 1f, false, 2, null)
            // Center places the name row and the handle row together in the middle of the column's
            // height.
            val verticalArrangement = Arrangement.Center
            h.f(
                composer,
                1341605231,
                "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo"
            )
            // Start lines up the name row and the handle row at the leading edge.
            val horizontalAlignment = Alignment.Start
            val textColumnMeasurePolicy =
                androidx.compose.foundation.layout.v.a(verticalArrangement, horizontalAlignment, composer, 6)
            h.f(
                composer,
                -1159599143,
                "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh"
            )
            val columnKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
            val rowLocalMapText = composer.currentCompositionLocalMap
            val textColumnModifierMerged = composer.materialize(textColumnModifier)
            val textColumnFactory = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is androidx.compose.runtime.Applier) {
                androidx.compose.runtime.e.c()
            }
            // Starts the text column's node. It holds the name row and then the handle row, and is
            // closed by the second endNode after the pending chip.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(textColumnFactory)
            } else {
                composer.useNode()
            }
            val textColumnComposer = k0.a(composer)
            k0.d(textColumnComposer, textColumnMeasurePolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(textColumnComposer, rowLocalMapText, androidx.compose.ui.node.g.g_2.f())
            k0.b(textColumnComposer, columnKeyHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(textColumnComposer, androidx.compose.ui.node.g.g_2.a())
            k0.d(textColumnComposer, textColumnModifierMerged, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")
            val textColumnScope = y.a
            h.f(
                composer,
                -619689203,
                "C3565@173814L1108,3587@174948L4026:MainActivity.kt#153vh0"
            )
            val nameRowAlignment = Alignment.CenterVertically
            h.f(
                composer,
                844473419,
                "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo"
            )
            // A bare Modifier, so the name row's own chain adds nothing beyond what its children
            // need.
            val nameRowModifier = androidx.compose.ui.Modifier.Companion
            // CenterVertically keeps the star centred against the name text when their heights
            // differ.
            val nameRowMeasurePolicy = i0.a(Arrangement.Start, nameRowAlignment, composer, 48)
            h.f(
                composer,
                -1159599143,
                "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh"
            )
            val nameRowKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
            val rowLocalMapName = composer.currentCompositionLocalMap
            val nameRowModifierMerged = composer.materialize(nameRowModifier)
            val nameRowFactory = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is androidx.compose.runtime.Applier) {
                androidx.compose.runtime.e.c()
            }
            // Starts the name row's node. It is closed by the endNode right after the star's
            // replace group.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nameRowFactory)
            } else {
                composer.useNode()
            }
            val nameRowComposer = k0.a(composer)
            k0.d(nameRowComposer, nameRowMeasurePolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(nameRowComposer, rowLocalMapName, androidx.compose.ui.node.g.g_2.f())
            k0.b(nameRowComposer, nameRowKeyHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(nameRowComposer, androidx.compose.ui.node.g.g_2.a())
            k0.d(nameRowComposer, nameRowModifierMerged, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            val nameRowScope = l0.a
            h.f(
                composer,
                978405353,
                "C3571@174181L7,3566@173896L516:MainActivity.kt#153vh0"
            )
            val nameText = friend.name
            val nameFontSize = androidx.compose.ui.unit.i.d(15)
            val nameFontWeight = FontWeight.SemiBold
            val nameColor = ColorKt.getDailyOnSurface()
            val nameStyleLocal = p0.c()
            h.f(composer, 2023513938, "CC(<get-current>):CompositionLocal.kt#9igjgp")
            // consume returns the value provided at this point of the tree, so a text style set by
            // an enclosing provider becomes the base of the name text.
            val nameStyleProvider = composer.consume(nameStyleLocal)
            h.e(composer)
            val defaultNameStyle = nameStyleProvider
            // PlatformTextStyle(false) turns off includeFontPadding, so the text's height follows
            // the line height set in the style and not the font's extra padding.
            val namePlatformStyle = androidx.compose.ui.text.PlatformTextStyle(false)
            // The style starts from the current value read through p0.c(), so only the parameters
            // set in this call differ from the surrounding text style.
            val collapsedNameStyle = androidx.compose.ui.text.TextStyle.a(defaultNameStyle, 0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, androidx.compose.ui.unit.i.d(16), null, namePlatformStyle, null, 0, 0, null, 16121855, null)
            // The colour, size and SemiBold weight are passed as separate arguments next to
            // collapsedNameStyle, not folded into it.
            p0.b(
                nameText,
                null,
                nameColor,
                null,
                nameFontSize,
                null,
                nameFontWeight,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                collapsedNameStyle,
                composer,
                1597824,
                0,
                0x1FFAA
            )
            // The star appears only when isCloseFriend is true. The category chip below is
            // separate and depends on friend.category instead.
            if (friend.isCloseFriend) {
                // Each branch calls composer.startReplaceGroup with its own number before its
                // content, and both branches reach composer.endReplaceGroup() after the if.
                composer.startReplaceGroup(978954083)
                h.d(composer, "3577@174501L39,3578@174573L293")
                o0.a(n0.r(androidx.compose.ui.Modifier.Companion, d.c(4.0f)), composer, 6)
                val starIcon = Icons.Filled.Star
                val starTint = ColorKt.getDailyPrimary()
                androidx.compose.material3.s.b(
                    starIcon,
                    "Close Friend",
                    n0.n(androidx.compose.ui.Modifier.Companion, d.c(14.0f)),
                    starTint,
                    composer,
                    3504,
                    0
                )
            } else {
                // When isCloseFriend changes from true to false, the star's group is replaced by
                // this empty one, which removes the gap and the icon.
                composer.startReplaceGroup(805868528)
            }
            composer.endReplaceGroup()
            h.e(composer)
            h.e(composer)
            // Closes the name row's node. The handle row that follows is the text column's second
            // child.
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            val handleAlignment = Alignment.CenterVertically
            h.f(
                composer,
                844473419,
                "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo"
            )
            val handleRowModifier = androidx.compose.ui.Modifier.Companion
            // Like the name row, the handle row has a bare modifier and centres its children
            // vertically, so the handle text and a chip line up on their centres.
            val handleRowMeasurePolicy =
                i0.a(Arrangement.Start, handleAlignment, composer, 48)
            h.f(
                composer,
                -1159599143,
                "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh"
            )
            val handleKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
            val rowLocalMapHandle = composer.currentCompositionLocalMap
            val handleRowModifierMerged = composer.materialize(handleRowModifier)
            val handleRowFactory = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is androidx.compose.runtime.Applier) {
                androidx.compose.runtime.e.c()
            }
            // Starts the handle row's node. It holds the handle text and then whichever chip is
            // shown, and is closed by the first endNode after the pending chip's replace group.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(handleRowFactory)
            } else {
                composer.useNode()
            }
            val handleRowComposer = k0.a(composer)
            k0.d(handleRowComposer, handleRowMeasurePolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(handleRowComposer, rowLocalMapHandle, androidx.compose.ui.node.g.g_2.f())
            k0.b(handleRowComposer, handleKeyHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(handleRowComposer, androidx.compose.ui.node.g.g_2.a())
            k0.d(handleRowComposer, handleRowModifierMerged, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            val handleRowScope = l0.a
            h.f(composer, 172143660, "C3592@175249L7,3588@175030L450:MainActivity.kt#153vh0")
            // The handle is shown as stored, with nothing added in front of it.
            val handleText = friend.handle
            val handleFontSize = androidx.compose.ui.unit.i.d(12)
            // DailyOutline and the smaller 12 size set the handle apart from the name above it,
            // which uses DailyOnSurface and 15.
            val handleColor = ColorKt.getDailyOutline()
            val handleStyleLocal = p0.c()
            h.f(composer, 2023513938, "CC(<get-current>):CompositionLocal.kt#9igjgp")
            val handleStyleProvider = composer.consume(handleStyleLocal)
            h.e(composer)
            val defaultHandleStyle = handleStyleProvider
            val handlePlatformStyle = androidx.compose.ui.text.PlatformTextStyle(false)
            val handleTextStyle = androidx.compose.ui.text.TextStyle.a(defaultHandleStyle, 0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, androidx.compose.ui.unit.i.d(14), null, handlePlatformStyle, null, 0, 0, null, 16121855, null)
            // No weight is passed here, unlike the name text, so the handle keeps the weight that
            // comes with handleTextStyle.
            p0.b(
                handleText,
                null,
                handleColor,
                null,
                handleFontSize,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                handleTextStyle,
                composer,
                24960,
                0,
                0x1FFEA
            )
            // Copied into a local so the null check below covers its uses in the branch, both the
            // prefix lookup and the chip text.
            val category = friend.category
            // When category is null, this chip is left out. The pending chip further down may then
            // take its place.
            if (category != null) {
                // The category chip and its empty else branch use different replace group numbers,
                // so a friend gaining or losing a category replaces the group instead of patching
                // it.
                composer.startReplaceGroup(172635567)
                h.d(composer, "3600@175625L39,3614@176508L31,3609@176122L1273")
                // Placed between the handle text and the chip, with the 8f value.
                o0.a(n0.r(androidx.compose.ui.Modifier.Companion, d.c(8.0f)), composer, 6)
                // Matching is exact and case-sensitive. "family" or an empty string falls through
                // to the last prefix, so any unknown category still gets a chip.
                val categoryEmoji = when (category) {
                    "Close Friends" -> "\u2b50 "
                    "Family" -> "\ud83c\udfe1 "
                    "Lovers" -> "\u2764\ufe0f "
                    "Besties" -> "\ud83d\udc96 "
                    "Bros" -> "\ud83d\udc4a "
                    else -> "\ud83c\udff7\ufe0f "
                }
                // The category chip uses DailyPrimary for its fill, border and text, with 0.15f
                // for the fill and 0.45f for the border. The pending chip uses DailyOutline in the
                // same places, so the two differ in colour as well as in text.
                val categoryShapeModifier = androidx.compose.foundation.b.c(
                    androidx.compose.ui.Modifier.Companion.clip(
                        androidx.compose.foundation.shape.b.a(d.c(6.0f))
                    ),
                    androidx.compose.ui.graphics.j.c(
                        ColorKt.getDailyPrimary(), 0.15f,
                        0.0f, 0.0f, 0.0f, 14, null
                    ),
                    null,
                    2,
                    null
                )
                // Wraps categoryShapeModifier with a 0.5f value and a shape built from the same 6f
                // value that the clip uses.
                val categoryBorderModifier = androidx.compose.foundation.c.b(
                    categoryShapeModifier,
                    d.c(0.5f),
                    androidx.compose.ui.graphics.j.c(
                        ColorKt.getDailyPrimary(), 0.45f,
                        0.0f, 0.0f, 0.0f, 14, null
                    ),
                    androidx.compose.foundation.shape.b.a(d.c(6.0f))
                )
                h.f(composer, 1945259080, "CC(remember):MainActivity.kt#9igjgp")
                // The click handler is cached on friend alone, so a new friend object makes a new
                // handler even if the id is unchanged.
                val categoryClickChanged = composer.changed(friend)
                var handleCategoryClick = composer.rememberedValue()
                if (categoryClickChanged || handleCategoryClick === Composer.Empty) {
                    // The handler receives friendToCategorizeDelegate, the same delegate that
                    // FriendMenuContent receives, so the chip and the menu work on one shared
                    // value.
                    handleCategoryClick =
                        SetFriendToCategorizeAction(friend, friendToCategorizeDelegate)
                    composer.updateRememberedValue(handleCategoryClick)
                }
                val handleCategoryClickInitial = handleCategoryClick as () -> Unit
                h.e(composer)
                val categoryChipModifier = f0.g(
                    androidx.compose.foundation.i.c(
                        categoryBorderModifier,
                        false,
                        null,
                        null,
                        null,
                        handleCategoryClickInitial,
                        15,
                        null
                    ), d.c(6.0f), d.c(2.0f)
                )
                // Centres the chip's text within the chip.
                val categoryBgAlignment = Alignment.Center
                h.f(
                    composer,
                    1042775818,
                    "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo"
                )
                val categoryBgMeasurePolicy = q.c(categoryBgAlignment, false)
                h.f(
                    composer,
                    -1159599143,
                    "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh"
                )
                val categoryKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                val rowLocalMapCategory = composer.currentCompositionLocalMap
                val categoryChipModifierMerged = composer.materialize(categoryChipModifier)
                val categoryChipFactory = androidx.compose.ui.node.g.g_2.b()
                h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
                if (composer.applier !is androidx.compose.runtime.Applier) {
                    androidx.compose.runtime.e.c()
                }
                // Starts the category chip's node inside the handle row. It is closed within this
                // branch, before the else, so the branch adds either one complete node or none.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(categoryChipFactory)
                } else {
                    composer.useNode()
                }
                val categoryChipComposer = k0.a(composer)
                k0.d(categoryChipComposer, categoryBgMeasurePolicy, androidx.compose.ui.node.g.g_2.d())
                k0.d(categoryChipComposer, rowLocalMapCategory, androidx.compose.ui.node.g.g_2.f())
                k0.b(categoryChipComposer, categoryKeyHash, androidx.compose.ui.node.g.g_2.c())
                k0.c(categoryChipComposer, androidx.compose.ui.node.g.g_2.a())
                k0.d(categoryChipComposer, categoryChipModifierMerged, androidx.compose.ui.node.g.g_2.e())
                h.f(composer, 1833054614, "C72@3469L9:Box.kt#2w3rfo")
                val categoryChipBoxScope = androidx.compose.foundation.layout.s.a
                h.f(
                    composer,
                    947173450,
                    "C3623@177098L7,3618@176770L591:MainActivity.kt#153vh0"
                )
                // Each prefix ends with a space, so "Family" is shown as its prefix, then a space,
                // then Family.
                val categoryChipText = "$categoryEmoji$category"
                val categoryChipFontSize = androidx.compose.ui.unit.i.d(10)
                // Bold here and Medium on the pending chip, so a confirmed category reads stronger
                // than a pending one.
                val categoryChipFontWeight = FontWeight.Bold
                val categoryChipColor = ColorKt.getDailyPrimary()
                val categoryStyleLocal = p0.c()
                h.f(composer, 2023513938, "CC(<get-current>):CompositionLocal.kt#9igjgp")
                val categoryStyleProvider = composer.consume(categoryStyleLocal)
                h.e(composer)
                val defaultCategoryStyle = categoryStyleProvider
                val categoryPlatformStyle = androidx.compose.ui.text.PlatformTextStyle(false)
                val categoryChipTextStyle = androidx.compose.ui.text.TextStyle.a(
                    defaultCategoryStyle, 0L, 0L, null, null, null, null, null, 0L, null,
                    null, null, 0L, null, null, null, 0, 0, androidx.compose.ui.unit.i.d(12), null, categoryPlatformStyle, null, 0,
                    0, null, 16121855, null
                )
                p0.b(
                    categoryChipText,
                    null,
                    categoryChipColor,
                    null,
                    categoryChipFontSize,
                    null,
                    categoryChipFontWeight,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    categoryChipTextStyle,
                    composer,
                    1597824,
                    0,
                    0x1FFAA
                )
                h.e(composer)
                h.e(composer)
                composer.endNode()
                h.e(composer)
                h.e(composer)
                h.e(composer)
            } else {
                composer.startReplaceGroup(-1608551)
            }
            composer.endReplaceGroup()
            // Copied into a local so the null check below covers its use in the chip text.
            val pendingCategory = friend.pendingCategory
            // The pending chip shows only when there is no confirmed category. That way the two
            // chips never appear together, even if both fields are set.
            if (friend.category == null && pendingCategory != null) {
                // Like the category chip, this branch opens its own replace group, starts one node
                // and closes it before the else, so the handle row gains either one node or none.
                composer.startReplaceGroup(174534627)
                h.d(composer, "3632@177552L39,3638@178010L31,3633@177624L1294")
                o0.a(n0.r(androidx.compose.ui.Modifier.Companion, d.c(8.0f)), composer, 6)
                // The pending chip uses DailyOutline with 0.15f for the fill and 0.35f for the
                // border, where the category chip uses 0.45f for its border.
                val pendingChipShapeModifier = androidx.compose.foundation.b.c(
                    androidx.compose.ui.Modifier.Companion.clip(
                        androidx.compose.foundation.shape.b.a(d.c(6.0f))
                    ),
                    androidx.compose.ui.graphics.j.c(
                        ColorKt.getDailyOutline(), 0.15f,
                        0.0f, 0.0f, 0.0f, 14, null
                    ),
                    null,
                    2,
                    null
                )
                val pendingBorderModifier = androidx.compose.foundation.c.b(
                    pendingChipShapeModifier,
                    d.c(0.5f),
                    androidx.compose.ui.graphics.j.c(
                        ColorKt.getDailyOutline(), 0.35f,
                        0.0f, 0.0f, 0.0f, 14, null
                    ),
                    androidx.compose.foundation.shape.b.a(d.c(6.0f))
                )
                h.f(composer, 1945307144, "CC(remember):MainActivity.kt#9igjgp")
                // The pending chip writes to the same friendToCategorizeDelegate as the category
                // chip, through its own handler type.
                val pendingClickChanged = composer.changed(friend)
                var handlePendingClick = composer.rememberedValue()
                if (pendingClickChanged || handlePendingClick === Composer.Empty) {
                    // Built from SetFriendToCategorizeAltAction and not
                    // SetFriendToCategorizeAction, with the same friend and delegate. That type is
                    // the only difference between the two chips' handlers.
                    handlePendingClick =
                        SetFriendToCategorizeAltAction(friend, friendToCategorizeDelegate)
                    composer.updateRememberedValue(handlePendingClick)
                }
                val handlePendingClickInitial = handlePendingClick as () -> Unit
                h.e(composer)
                val pendingChipModifier = f0.g(
                    androidx.compose.foundation.i.c(
                        pendingBorderModifier,
                        false,
                        null,
                        null,
                        null,
                        handlePendingClickInitial,
                        15,
                        null
                    ), d.c(6.0f), d.c(2.0f)
                )
                val pendingBgAlignment = Alignment.Center
                h.f(
                    composer,
                    1042775818,
                    "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo"
                )
                val pendingBgMeasurePolicy = q.c(pendingBgAlignment, false)
                h.f(
                    composer,
                    -1159599143,
                    "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh"
                )
                val pendingKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                val rowLocalMapPending = composer.currentCompositionLocalMap
                val pendingChipModifierMerged = composer.materialize(pendingChipModifier)
                val pendingChipFactory = androidx.compose.ui.node.g.g_2.b()
                h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
                if (composer.applier !is androidx.compose.runtime.Applier) {
                    androidx.compose.runtime.e.c()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(pendingChipFactory)
                } else {
                    composer.useNode()
                }
                val pendingChipComposer = k0.a(composer)
                k0.d(pendingChipComposer, pendingBgMeasurePolicy, androidx.compose.ui.node.g.g_2.d())
                k0.d(pendingChipComposer, rowLocalMapPending, androidx.compose.ui.node.g.g_2.f())
                k0.b(pendingChipComposer, pendingKeyHash, androidx.compose.ui.node.g.g_2.c())
                k0.c(pendingChipComposer, androidx.compose.ui.node.g.g_2.a())
                k0.d(pendingChipComposer, pendingChipModifierMerged, androidx.compose.ui.node.g.g_2.e())
                h.f(composer, 1833054614, "C72@3469L9:Box.kt#2w3rfo")
                val pendingChipBoxScope = androidx.compose.foundation.layout.s.a
                h.f(
                    composer,
                    -1692220674,
                    "C3647@178621L7,3642@178272L612:MainActivity.kt#153vh0"
                )
                // For example, a pendingCategory of "Bros" becomes the prefix, a space, Bros, and
                // then " (Pending)". Unlike the category chip, no emoji lookup is done here.
                val pendingChipText = "\u23f3 $pendingCategory (Pending)"
                val pendingChipFontSize = androidx.compose.ui.unit.i.d(10)
                // Medium weight here, against Bold on the category chip.
                val pendingChipFontWeight = FontWeight.Medium
                val pendingChipColor = ColorKt.getDailyOutline()
                val pendingStyleLocal = p0.c()
                h.f(composer, 2023513938, "CC(<get-current>):CompositionLocal.kt#9igjgp")
                val pendingStyleProvider = composer.consume(pendingStyleLocal)
                h.e(composer)
                val defaultPendingStyle = pendingStyleProvider
                val pendingPlatformStyle = androidx.compose.ui.text.PlatformTextStyle(false)
                val pendingChipTextStyle = androidx.compose.ui.text.TextStyle.a(
                    defaultPendingStyle, 0L, 0L, null, null, null, null, null, 0L, null,
                    null, null, 0L, null, null, null, 0, 0, androidx.compose.ui.unit.i.d(12), null, pendingPlatformStyle, null, 0,
                    0, null, 16121855, null
                )
                p0.b(
                    pendingChipText,
                    null,
                    pendingChipColor,
                    null,
                    pendingChipFontSize,
                    null,
                    pendingChipFontWeight,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    pendingChipTextStyle,
                    composer,
                    1597824,
                    0,
                    0x1FFAA
                )
                h.e(composer)
                h.e(composer)
                composer.endNode()
                h.e(composer)
                h.e(composer)
                h.e(composer)
            } else {
                composer.startReplaceGroup(-1608551)
            }
            // Closes the pending chip's replace group. The handle row has now received its last
            // child.
            composer.endReplaceGroup()
            h.e(composer)
            h.e(composer)
            // Closes the handle row's node, the last child of the text column.
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            h.e(composer)
            h.e(composer)
            // Closes the text column's node, the last child of the info row.
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            h.e(composer)
            h.e(composer)
            // Closes the info row's node. The next node that is started goes into the outer row,
            // beside the info row.
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            h.f(
                composer,
                1042775818,
                "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo"
            )
            // The menu box sits outside the weighted info row, so the button and its dropdown
            // always come after the text column in the outer row.
            val menuAnchorModifier = androidx.compose.ui.Modifier.Companion
            // TopStart places the menu box's content at its top-left corner, with false passed
            // next to it.
            val menuBoxMeasurePolicy =
                q.c(Alignment.TopStart, false)
            h.f(
                composer,
                -1159599143,
                "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh"
            )
            // The menu box gets its own key hash and locals map, read at its own position after
            // the info row has been closed.
            val menuKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
            val rowLocalMapMenu = composer.currentCompositionLocalMap
            val menuAnchorModifierMerged = composer.materialize(menuAnchorModifier)
            val menuBoxFactory = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is androidx.compose.runtime.Applier) {
                androidx.compose.runtime.e.c()
            }
            // Starts the menu box's node, the second child of the outer row. It is closed by the
            // first endNode after the dropdown.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(menuBoxFactory)
            } else {
                composer.useNode()
            }
            val menuBoxComposer = k0.a(composer)
            k0.d(menuBoxComposer, menuBoxMeasurePolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(menuBoxComposer, rowLocalMapMenu, androidx.compose.ui.node.g.g_2.f())
            k0.b(menuBoxComposer, menuKeyHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(menuBoxComposer, androidx.compose.ui.node.g.g_2.a())
            k0.d(menuBoxComposer, menuAnchorModifierMerged, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1833054614, "C72@3469L9:Box.kt#2w3rfo")
            val menuBoxScope = androidx.compose.foundation.layout.s.a
            h.f(
                composer,
                1978991903,
                "C3660@179104L34,3659@179058L476,3673@179681L29,3675@179816L7092,3671@179556L7352:MainActivity.kt#153vh0"
            )
            h.f(composer, -351809892, "CC(remember):MainActivity.kt#9igjgp")
            // The toggle handler captures friend, so it is rebuilt whenever the friend object
            // changes.
            val menuToggleChanged = composer.changed(friend)
            var menuToggleClick = composer.rememberedValue()
            if (menuToggleChanged || menuToggleClick === Composer.Empty) {
                // ToggleMenuForFriendAction receives this row's friend and the shared
                // activeMenuFriendIdDelegate, the same state that dropdownExpanded is read from
                // below.
                menuToggleClick = ToggleMenuForFriendAction(
                    friend,
                    activeMenuFriendIdDelegate
                )
                composer.updateRememberedValue(menuToggleClick)
            }
            val menuToggleClickInitial = menuToggleClick as () -> Unit
            h.e(composer)
            val iconButtonModifier = n0.n(androidx.compose.ui.Modifier.Companion, d.c(36.0f))
            // The button content comes from a shared singleton lambda and never depends on friend.
            val iconButtonContent = MainActivitySingletons.friendMenuButtonIcon
            androidx.compose.material3.r.a(
                menuToggleClickInitial,
                iconButtonModifier,
                false,
                null,
                null,
                null,
                iconButtonContent,
                composer,
                0x180030,
                60
            )
            // The menu is open only for the friend whose id is stored as active
            val dropdownExpanded = getActiveMenuFriendId(activeMenuFriendIdDelegate) == friend.id
            h.f(composer, -351791433, "CC(remember):MainActivity.kt#9igjgp")
            // This handler has no keys. It is built once, on the Composer.Empty marker, and kept for as
            // long as the slot lives, unlike the handlers above.
            var dismissLambda = composer.rememberedValue()
            if (dismissLambda === Composer.Empty) {
                // Its only argument is activeMenuFriendIdDelegate. Nothing from friend is
                // captured, so no key is checked before reusing it.
                dismissLambda = ClearActiveMenuAction(activeMenuFriendIdDelegate)
                composer.updateRememberedValue(dismissLambda)
            }
            val dismissLambdaInitial = dismissLambda as () -> Unit
            h.e(composer)
            // Gives the dropdown's modifier a DailySurfaceContainerHigh fill, the same colour the
            // avatar uses for its background.
            val menuBackdropModifier = androidx.compose.foundation.b.c(androidx.compose.ui.Modifier.Companion, ColorKt.getDailySurfaceContainerHigh(), null, 2, null)
            // The dropdown content captures this row's friend together with all the shared
            // delegates. Its actions write to the same state that other rows read.
            val dropdownContent = androidx.compose.runtime.internal.b.d(
                732028447,
                true,
                FriendMenuContent(
                    onToggleCloseFriend,
                    friend,
                    onUpdateCategory,
                    context,
                    viewModel,
                    activeMenuFriendIdDelegate,
                    friendToCategorizeDelegate,
                    friendToPinToDelegate,
                    showPinPickerSheetDelegate,
                    takeoverNoticeTargetDelegate,
                    friendToRemoveDelegate,
                    friendToBlockDelegate
                ),
                composer,
                54
            )
            // dropdownExpanded is recomputed on every pass from the shared id, so opening another
            // row's menu closes this one without any call here.
            androidx.compose.material3.b.a(
                dropdownExpanded,
                dismissLambdaInitial,
                menuBackdropModifier,
                0L,
                null,
                null,
                null,
                0L,
                0.0f,
                0.0f,
                null,
                dropdownContent,
                composer,
                432,
                48,
                0x7F8
            )
            h.e(composer)
            h.e(composer)
            // Closes the menu box's node, after both the button and the dropdown have been added
            // to it.
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            h.e(composer)
            h.e(composer)
            // Closes the outer row's node, the first one started, so no node is left open when the
            // group ends.
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            // Closes the replace group opened right after friend was read. It has to come after
            // every node inside it is closed.
            composer.endReplaceGroup()
            // The return paths are the same except for h.g(), which runs only when h.c() was true
            // at the start.
            if (h.c()) {
                h.g()
                return
            }
            return
        }
        // Reached only when the composer.shouldExecute check at the top fails. The whole item body
        // is skipped then.
        composer.skipToGroupEnd()
    }
}
