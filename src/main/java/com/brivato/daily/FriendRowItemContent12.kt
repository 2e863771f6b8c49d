/*
 * Renders one list entry for the friend at a given index. invoke reads the FriendItem from items,
 * then emits on the shared composer an outer node. That node holds a name-row node (an avatar
 * node, an o0.a call and a column node with two texts), a second o0.a call, and an actions node
 * with two f.a calls. Nodes are opened and closed strictly in nesting order, and each h.f marker
 * is matched by one h.e call. The two f.a handlers are kept across passes with
 * composer.rememberedValue and are CategoryRequestResponseAction objects carrying
 * onRespondCategoryRequest, the friend, context and true or false.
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
import androidx.compose.foundation.layout.v
import androidx.compose.foundation.layout.y
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.f
import androidx.compose.material3.p0
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.h
import androidx.compose.runtime.k0
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.j
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.materialize
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.d
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.i

import coil.compose.AsyncImage_gl8XCv8

import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.ui.theme.ColorKt.dailyOnPrimaryContainer
import com.brivato.daily.ui.theme.ColorKt.dailyOnSurface
import com.brivato.daily.ui.theme.ColorKt.dailyOutline
import com.brivato.daily.ui.theme.ColorKt.dailyPrimary
import com.brivato.daily.ui.theme.ColorKt.dailyPrimaryContainer
import com.brivato.daily.ui.theme.ColorKt.dailySurfaceContainer
import com.brivato.daily.ui.theme.ColorKt.dailySurfaceContainerHigh
import com.brivato.daily.ui.theme.ColorKt.dailySurfaceContainerLow

// One incoming category request row: avatar, name, request text and accept/decline buttons.
class FriendRowItemContent12(
    private val items: List<FriendItem>,
    private val onRespondCategoryRequest: (FriendItem, Boolean, (Boolean) -> Unit) -> Unit,
    private val context: Context
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    /**
     * scope is read only for the change bits below, and index is read for the change bits and to
     * pick the entry from items. Everything shown comes from that entry, the three constructor
     * values, theme colors and the MainActivitySingletons labels.
     */
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        h.d(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // dirty starts as changed and only gains bits. Worked case: with changed = 128 and
        // composer.changed false for both scope and index, dirty becomes 128 or 2 or 16 = 146, and
        // 146 and 0x93 = 146, so the first argument to composer.shouldExecute is false. With
        // changed = 0 and the same results, dirty becomes 18, and 18 and 0x93 = 18, so that
        // argument is true.
        var dirty = changed
        // Change bits for scope are worked out here only when changed carries none for it: 4 is
        // ORed in when composer.changed(scope) is true, otherwise 2.
        if ((changed and 6) == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        // Same pattern for index: when changed already has a bit in 48 it is kept as is, otherwise
        // 32 is added when composer.changed(index) is true and 16 when it is false.
        if ((changed and 48) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // The row is emitted only when composer.shouldExecute(...) returns true. Otherwise the else
        // branch calls composer.skipToGroupEnd() and opens no node.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            // h.h gets dirty and a fixed key only when h.c() is true, and the matching h.g call at
            // the end of this branch checks h.c() again, so both sides run under the same
            // condition.
            if (h.c()) {
                h.h(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }

            // items[index] throws IndexOutOfBoundsException when index falls outside 0 until
            // items.size. friend is read before the replace group opens and is one of the values
            // both remember blocks below compare.
            val friend: FriendItem = items[index]
            composer.startReplaceGroup(567062560)
            h.d(
                composer,
                "CN(friend)*3331@162020L4006:MainActivity.kt#153vh0"
            )
            // Built from the inside out: fillMaxWidth goes to androidx.compose.foundation.b.b with
            // dailySurfaceContainerLow and a shape.b.a shape made from 12.0f. That result goes to
            // androidx.compose.foundation.c.b with 1.0f, dailyPrimary passed through j.c with
            // 0.35f, and a second 12.0f shape. f0.f then takes the whole chain with 12.0f.
            val friendRowModifier = f0.f(
                androidx.compose.foundation.c.b(
                    androidx.compose.foundation.b.b(
                        androidx.compose.ui.Modifier.Companion.fillMaxWidth(),
                        dailySurfaceContainerLow,
                        androidx.compose.foundation.shape.b.a(d.c(12.0f))
                    ),
                    d.c(1.0f),
                    j.c(dailyPrimary, 0.35f, 0.0f, 0.0f, 0.0f, 14, null),
                    androidx.compose.foundation.shape.b.a(d.c(12.0f))
                ),
                d.c(12.0f)
            )
            // SpaceBetween with CenterVertically goes to i0.a for the outer node, which holds the
            // name-row node, the o0.a call with 8.0f and the actions node, in that order.
            val rowVerticalAlignment = Alignment.CenterVertically
            val rowArrangement = Arrangement.SpaceBetween
            h.f(
                composer,
                844473419,
                "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo"
            )
            val rowMeasurePolicy = i0.a(rowArrangement, rowVerticalAlignment, composer, 54)
            h.f(
                composer,
                -1159599143,
                "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh"
            )
            // The key hash, local map and materialized modifier are read before startReusableNode,
            // at the composer's position for this node. Every later node repeats these three reads
            // at its own position.
            val rowKeyHash = composer.compositeKeyHashCode.hashCode()
            val rowLocalMap = composer.currentCompositionLocalMap
            val rowMaterialized = composer.materialize(friendRowModifier)
            val rowFactory = androidx.compose.ui.node.g.g_2.b()
            h.f(
                composer,
                -553112988,
                "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp"
            )
            // Every layout node here follows one fixed order: measure policy, key hash, local map
            // and modifier, then the guarded composer.startReusableNode(), the composer.inserting
            // branch and the five updater calls. Each composer.startReusableNode() is matched by
            // one composer.endNode() further down, in reverse nesting order.
            if (composer.applier !is androidx.compose.runtime.Applier) {
                androidx.compose.runtime.e.c()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(rowFactory)
            } else {
                composer.useNode()
            }
            // The updater calls run after either branch above, so they apply on both the
            // composer.createNode and composer.useNode paths.
            val rowUpdater = k0.a(composer)
            // Each value is paired with its own g_2 member: the measure policy with d(), the local
            // map with f(), the key hash with c() through k0.b, then k0.c with a() alone, and the
            // materialized modifier with e() last. All four later nodes repeat this order.
            k0.d(rowUpdater, rowMeasurePolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(rowUpdater, rowLocalMap, androidx.compose.ui.node.g.g_2.f())
            k0.b(rowUpdater, rowKeyHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(rowUpdater, androidx.compose.ui.node.g.g_2.a())
            k0.d(rowUpdater, rowMaterialized, androidx.compose.ui.node.g.g_2.e())
            h.f(
                composer,
                1456264949,
                "C101@5233L9:Row.kt#2w3rfo"
            )
            // l0.a is taken as the scope for the outer node here and again for the name-row and
            // actions nodes. Only rowScope and nameRowScope are passed on, each to a k0.b call
            // with 1.0f.
            val rowScope = l0.a
            h.f(
                composer,
                -638325159,
                "C3340@162511L1806,3374@164339L39,3376@164400L1608:MainActivity.kt#153vh0"
            )
            // The name row pairs Arrangement.Start with this alignment in its i0.a call, where the
            // outer node used SpaceBetween.
            val nameRowVerticalAlignment = Alignment.CenterVertically
            // nameRowModifier is built from rowScope with 1.0f. The actions row added later uses
            // plain Modifier.Companion instead.
            val nameRowModifier = androidx.compose.foundation.layout.k0.b(
                rowScope,
                androidx.compose.ui.Modifier.Companion,
                1.0f,
                false,
                2,
                null
            )
            h.f(
                composer,
                844473419,
                "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo"
            )
            val nameRowMeasurePolicy = i0.a(
                Arrangement.Start,
                nameRowVerticalAlignment,
                composer,
                48
            )
            h.f(
                composer,
                -1159599143,
                "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh"
            )
            val nameRowKeyHash = composer.compositeKeyHashCode.hashCode()
            val nameRowLocalMap = composer.currentCompositionLocalMap
            val nameRowMaterialized = composer.materialize(nameRowModifier)
            val nameRowFactory = androidx.compose.ui.node.g.g_2.b()
            h.f(
                composer,
                -553112988,
                "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp"
            )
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
            k0.d(nameRowUpdater, nameRowMeasurePolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(nameRowUpdater, nameRowLocalMap, androidx.compose.ui.node.g.g_2.f())
            k0.b(nameRowUpdater, nameRowKeyHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(nameRowUpdater, androidx.compose.ui.node.g.g_2.a())
            k0.d(nameRowUpdater, nameRowMaterialized, androidx.compose.ui.node.g.g_2.e())
            h.f(
                composer,
                1456264949,
                "C101@5233L9:Row.kt#2w3rfo"
            )
            // nameRowScope gives the column node its modifier through the same k0.b form that
            // rowScope used for the name row.
            val nameRowScope = l0.a
            h.f(
                composer,
                1663933114,
                "C3344@162691L1006,3362@163722L40,3363@163787L508:MainActivity.kt#153vh0"
            )
            // avatarModifier is reassigned in three steps: n0.n with 36.0f, then clip to
            // CircleShape, then androidx.compose.foundation.b.c with dailySurfaceContainerHigh.
            // Reordering these assignments changes the order of the chain.
            var avatarModifier = n0.n(
                androidx.compose.ui.Modifier.Companion,
                d.c(36.0f)
            )
            avatarModifier = avatarModifier.clip(
                CircleShape
            )
            avatarModifier = androidx.compose.foundation.b.c(
                avatarModifier,
                dailySurfaceContainerHigh,
                null,
                2,
                null
            )
            val avatarAlignment = Alignment.Center
            h.f(
                composer,
                1042775818,
                "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo"
            )
            // q.c takes Alignment.Center and false. Unlike the i0.a and v.a calls for the other
            // nodes, it receives no composer.
            val avatarMeasurePolicy = q.c(avatarAlignment, false)
            h.f(
                composer,
                -1159599143,
                "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh"
            )
            val avatarKeyHash = composer.compositeKeyHashCode.hashCode()
            val avatarLocalMap = composer.currentCompositionLocalMap
            val avatarMaterialized = composer.materialize(avatarModifier)
            val avatarFactory = androidx.compose.ui.node.g.g_2.b()
            h.f(
                composer,
                -553112988,
                "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp"
            )
            if (composer.applier !is androidx.compose.runtime.Applier) {
                androidx.compose.runtime.e.c()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(avatarFactory)
            } else {
                composer.useNode()
            }
            val avatarUpdater = k0.a(composer)
            k0.d(avatarUpdater, avatarMeasurePolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(avatarUpdater, avatarLocalMap, androidx.compose.ui.node.g.g_2.f())
            k0.b(avatarUpdater, avatarKeyHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(avatarUpdater, androidx.compose.ui.node.g.g_2.a())
            k0.d(avatarUpdater, avatarMaterialized, androidx.compose.ui.node.g.g_2.e())
            h.f(
                composer,
                1833054614,
                "C72@3469L9:Box.kt#2w3rfo"
            )
            val boxScope = androidx.compose.foundation.layout.s.a
            h.f(
                composer,
                -1880725351,
                "C:MainActivity.kt#153vh0"
            )
            // isNullOrBlank sends null, empty and whitespace-only URLs, such as "  ", to the
            // initial-letter branch. Any other string goes to AsyncImage_gl8XCv8 unchanged.
            if (!friend.avatarUrl.isNullOrBlank()) {
                // Each branch opens its own composer.startReplaceGroup key and closes it with
                // composer.endReplaceGroup() inside the branch. Keep those pairs local when editing
                // either side.
                composer.startReplaceGroup(-1880693267)
                h.d(
                    composer,
                    "3352@163105L362"
                )
                // friend.name is passed as the image description. The image gets the same
                // CircleShape shape as the box around it.
                AsyncImage_gl8XCv8(
                    friend.avatarUrl,
                    friend.name,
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
            } else {
                // The two branches use different group keys, so the composer tracks the image
                // content and the initial content as separate groups.
                composer.startReplaceGroup(-1880272721)
                h.d(
                    composer,
                    "3359@163537L104"
                )
                // First letter of the name, or "F" when the name is empty
                val initial = friend.name.firstOrNull()?.toString() ?: "F"
                // For a name such as Sam the initial is S. This p0.b call sets the text,
                // dailyOnSurface and FontWeight.Bold, and passes 0L where the two column texts
                // pass i.d sizes.
                val initialWeight = FontWeight.Bold
                p0.b(
                    initial,
                    null,
                    dailyOnSurface,
                    null,
                    0L,
                    null,
                    initialWeight,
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
                    1573248,
                    0,
                    262074
                )
                composer.endReplaceGroup()
            }
            // These closers unwind the avatar box in reverse order. The composer.endNode() here matches
            // the avatar box's composer.startReusableNode().
            h.e(composer)
            h.e(composer)
            composer.endNode()
            // After the avatar node's endNode, these three h.e calls close, innermost first, the
            // markers whose strings name ReusableComposeNode, Layout and Box, which were opened
            // before the avatar node.
            h.e(composer)
            h.e(composer)
            h.e(composer)
            // This o0.a call, with n0.r and 10.0f, runs inside the name-row node, which is still
            // open, between the avatar node and the column node.
            o0.a(
                n0.r(androidx.compose.ui.Modifier.Companion, d.c(10.0f)),
                composer,
                6
            )
            // The column node gets the same k0.b form with 1.0f inside the name row that the name
            // row got inside the outer node.
            val columnModifier = androidx.compose.foundation.layout.k0.b(
                nameRowScope,
                androidx.compose.ui.Modifier.Companion,
                1.0f,
                false,
                2,
                null
            )
            h.f(
                composer,
                1341605231,
                "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo"
            )
            // v.a pairs Arrangement.Top with Alignment.Start, so the name line comes first and the
            // request line sits below it in call order.
            val columnMeasurePolicy = v.a(
                Arrangement.Top,
                Alignment.Start,
                composer,
                0
            )
            h.f(
                composer,
                -1159599143,
                "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh"
            )
            val columnKeyHash = composer.compositeKeyHashCode.hashCode()
            val columnLocalMap = composer.currentCompositionLocalMap
            val columnMaterialized = composer.materialize(columnModifier)
            val columnFactory = androidx.compose.ui.node.g.g_2.b()
            h.f(
                composer,
                -553112988,
                "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp"
            )
            if (composer.applier !is androidx.compose.runtime.Applier) {
                androidx.compose.runtime.e.c()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(columnFactory)
            } else {
                composer.useNode()
            }
            val columnUpdater = k0.a(composer)
            k0.d(columnUpdater, columnMeasurePolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(columnUpdater, columnLocalMap, androidx.compose.ui.node.g.g_2.f())
            k0.b(columnUpdater, columnKeyHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(columnUpdater, androidx.compose.ui.node.g.g_2.a())
            k0.d(columnUpdater, columnMaterialized, androidx.compose.ui.node.g.g_2.e())
            h.f(
                composer,
                2093002350,
                "C89@4557L9:Column.kt#2w3rfo"
            )
            val columnScope = y.a
            h.f(
                composer,
                -144074037,
                "C3364@163856L93,3365@163978L291:MainActivity.kt#153vh0"
            )
            val friendName = friend.name
            // The name line uses i.d(14) and SemiBold in dailyOnSurface. The request line below
            // uses i.d(11) and Medium in dailyPrimary, so the two lines differ in size, weight and
            // color.
            val nameFontSize = i.d(14)
            val nameFontWeight = FontWeight.SemiBold
            p0.b(
                friendName,
                null,
                dailyOnSurface,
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
                null,
                composer,
                1597824,
                0,
                262058
            )
            // The request name is inserted through a string template: with incomingCategoryRequest
            // equal to "Gym", the text reads "Wants to add you to Gym".
            p0.b(
                "Wants to add you to ${friend.incomingCategoryRequest}",
                null,
                dailyPrimary,
                null,
                i.d(11),
                null,
                FontWeight.Medium,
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
                262058
            )
            // The first composer.endNode() pairs with the column's composer.startReusableNode() and
            // the second with the name row's. The h.e calls around them close the matching h.f
            // markers and must stay in step.
            h.e(composer)
            h.e(composer)
            composer.endNode()
            // Between the two endNode calls, five h.e calls run. Three close the column's
            // ReusableComposeNode, Layout and Column markers, and two close the name row's inner
            // markers, so nothing from the column is left open when the name-row node ends.
            h.e(composer)
            h.e(composer)
            h.e(composer)
            h.e(composer)
            h.e(composer)
            composer.endNode()
            // These three close the name row's ReusableComposeNode, Layout and Row markers. The
            // outer node stays open for the o0.a call and the actions node that follow.
            h.e(composer)
            h.e(composer)
            h.e(composer)
            // This o0.a call, with 8.0f, runs inside the outer node after the name-row node has
            // ended and before the actions node opens.
            o0.a(
                n0.r(androidx.compose.ui.Modifier.Companion, d.c(8.0f)),
                composer,
                6
            )
            // Items in the actions node are spaced by 8.dp and aligned with Alignment.Top through
            // the i0.a call below.
            val actionsArrangement = Arrangement.spacedBy(8.dp)
            h.f(
                composer,
                844473419,
                "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo"
            )
            val actionsModifier = androidx.compose.ui.Modifier.Companion
            val actionsMeasurePolicy = i0.a(
                actionsArrangement,
                Alignment.Top,
                composer,
                6
            )
            h.f(
                composer,
                -1159599143,
                "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh"
            )
            val actionsKeyHash = composer.compositeKeyHashCode.hashCode()
            val actionsLocalMap = composer.currentCompositionLocalMap
            val actionsMaterialized = composer.materialize(actionsModifier)
            val actionsFactory = androidx.compose.ui.node.g.g_2.b()
            h.f(
                composer,
                -553112988,
                "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp"
            )
            if (composer.applier !is androidx.compose.runtime.Applier) {
                androidx.compose.runtime.e.c()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(actionsFactory)
            } else {
                composer.useNode()
            }
            val actionsUpdater = k0.a(composer)
            k0.d(actionsUpdater, actionsMeasurePolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(actionsUpdater, actionsLocalMap, androidx.compose.ui.node.g.g_2.f())
            k0.b(actionsUpdater, actionsKeyHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(actionsUpdater, androidx.compose.ui.node.g.g_2.a())
            k0.d(actionsUpdater, actionsMaterialized, androidx.compose.ui.node.g.g_2.e())
            h.f(
                composer,
                1456264949,
                "C101@5233L9:Row.kt#2w3rfo"
            )
            val actionsScope = l0.a
            h.f(
                composer,
                442660423,
                "C3383@164882L92,3378@164528L251,3377@164482L767,3395@165629L81,3390@165320L206,3389@165274L712:MainActivity.kt#153vh0"
            )
            val acceptShape = CircleShape
            // Accept uses dailyPrimaryContainer with dailyOnPrimaryContainer, and decline uses
            // dailySurfaceContainer with dailyOutline. Both calls pass 0L for the remaining two
            // color slots.
            val acceptColors = androidx.compose.material3.d.a.a(
                dailyPrimaryContainer,
                dailyOnPrimaryContainer,
                0L,
                0L,
                composer,
                (androidx.compose.material3.d.f shl 12) or 0x36,
                12
            )
            // Both f.a calls get the same f0.a values, 12.0f and 4.0f, and the same n0.h value,
            // 30.0f. Only the handler, colors and label differ between them.
            val acceptPadding = f0.a(d.c(12.0f), d.c(4.0f))
            val acceptModifier = n0.h(androidx.compose.ui.Modifier.Companion, d.c(30.0f))
            // This h.f marker is closed by the h.e right after the cast, so the remember block
            // sits in its own marker and the f.a call stays outside it.
            h.f(composer, -401362409, "CC(remember):MainActivity.kt#9igjgp")
            // A new accept handler is built when onRespondCategoryRequest, friend or context
            // differs from the last pass, or when the stored value equals Composer.Empty. Otherwise the
            // stored handler is reused.
            val acceptInvalid =
                composer.changed(onRespondCategoryRequest) or composer.changed(friend) or composer.changedInstance(context)
            // composer.rememberedValue reads the slot at the current position. Accept and decline
            // each own one slot in call order, so swapping the two blocks also swaps which stored
            // handler each one reads on the next pass.
            var acceptRemembered = composer.rememberedValue()
            if (acceptInvalid || acceptRemembered == Composer.Empty) {
                // true marks this handler as the accept action. The decline block builds the same
                // type with false.
                acceptRemembered = CategoryRequestResponseAction(
                    onRespondCategoryRequest,
                    friend,
                    context,
                    true,
                )
                composer.updateRememberedValue(acceptRemembered)
            }
            // The cast relies on the slot holding a CategoryRequestResponseAction, either stored
            // just above or kept from an earlier pass of this same block.
            val acceptClick = acceptRemembered as () -> Unit
            h.e(composer)
            // f.a receives the remembered handler first, then acceptModifier, false, the shape,
            // the colors, the padding and MainActivitySingletons.acceptLabel. The decline call
            // keeps the same argument layout.
            f.a(
                acceptClick,
                acceptModifier,
                false,
                acceptShape,
                acceptColors,
                null,
                null,
                acceptPadding,
                null,
                MainActivitySingletons.acceptLabel,
                composer,
                817889328,
                356
            )
            val declineShape = CircleShape
            val declineColors = androidx.compose.material3.d.a.a(
                dailySurfaceContainer,
                dailyOutline,
                0L,
                0L,
                composer,
                (androidx.compose.material3.d.f shl 12) or 0x36,
                12
            )
            val declinePadding = f0.a(d.c(12.0f), d.c(4.0f))
            val declineModifier = n0.h(androidx.compose.ui.Modifier.Companion, d.c(30.0f))
            h.f(composer, -401337110, "CC(remember):MainActivity.kt#9igjgp")
            // Boolean or does not short-circuit, so all three composer.changed calls run on every
            // pass even when the first is already true. With ||, later checks would be skipped
            // whenever an earlier one is true.
            val declineInvalid =
                composer.changed(onRespondCategoryRequest) or composer.changed(friend) or composer.changedInstance(context)
            var declineRemembered = composer.rememberedValue()
            if (declineInvalid || declineRemembered == Composer.Empty) {
                declineRemembered = CategoryRequestResponseAction(
                    onRespondCategoryRequest,
                    friend,
                    context,
                    false,
                )
                composer.updateRememberedValue(declineRemembered)
            }
            val declineClick = declineRemembered as () -> Unit
            h.e(composer)
            f.a(
                declineClick,
                declineModifier,
                false,
                declineShape,
                declineColors,
                null,
                null,
                declinePadding,
                null,
                MainActivitySingletons.declineLabel,
                composer,
                817889328,
                356
            )
            // The first composer.endNode() pairs with the actions row's
            // composer.startReusableNode() and the second with the outer row's.
            h.e(composer)
            h.e(composer)
            composer.endNode()
            // Of the five h.e calls between the two endNode calls, three finish the actions node's
            // ReusableComposeNode, Layout and Row markers, and two finish the outer node's inner
            // markers.
            h.e(composer)
            h.e(composer)
            h.e(composer)
            h.e(composer)
            h.e(composer)
            composer.endNode()
            // The last three h.e calls close the outer node's ReusableComposeNode, Layout and Row
            // markers, leaving only the replace group to end.
            h.e(composer)
            h.e(composer)
            h.e(composer)
            // This closes the composer.startReplaceGroup(567062560) group opened right after
            // reading friend.
            composer.endReplaceGroup()
            // h.g runs under the same h.c() check as the h.h call at the start of this branch.
            if (h.c()) {
                h.g()
            }
        } else {
            // Reached only when composer.shouldExecute(...) is false. No node was opened, so no
            // closing calls follow.
            composer.skipToGroupEnd()
        }
    }
}
