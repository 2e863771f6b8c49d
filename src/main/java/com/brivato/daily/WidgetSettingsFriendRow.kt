/*
 * Draws one selectable friend row as a composable lambda. An outer row places its children with
 * Arrangement.SpaceBetween. Its first child is an inner row holding a circular avatar, a spacer
 * and a column of name over handle. A check icon follows that inner row when isSelected is true.
 * The two constructor fields are the only state: friend supplies the avatar content, name and
 * handle, and isSelected picks which replace group is opened. Every node and group opened on the
 * way in is closed on the way out in reverse order, so the body reads as a strict nesting of row,
 * row, column and check mark.
 */
@file:OptIn(InternalComposeApi::class)

package com.brivato.daily

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.f0
import androidx.compose.foundation.layout.i0
import androidx.compose.foundation.layout.l0
import androidx.compose.foundation.layout.n0
import androidx.compose.foundation.layout.o0
import androidx.compose.foundation.layout.v
import androidx.compose.foundation.layout.y
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.p0
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.e
import androidx.compose.runtime.h
import androidx.compose.runtime.k0
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.materialize
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.d
import androidx.compose.ui.unit.i
import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.ui.theme.ColorKt

// Friend row in the widget settings dialog: avatar, name and handle, and a check mark when selected.
internal class WidgetSettingsFriendRow internal constructor(
    internal val isSelected: Boolean,
    internal val friend: FriendItem
) : (Any?, Any?) -> Any? {

    /**
     * Both arguments are cast unchecked: the first must be a Composer and the second a Number, or a
     * ClassCastException is thrown. The result is always Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The typed overload below does all the drawing; this overload only unboxes its two
        // arguments and passes them on.
        invoke(p1 as Composer, (p2 as Number).toInt())
        return Unit
    }

    /**
     * changed carries the caller's change flags, and only its two low bits are read here, to
     * decide whether this pass may skip. friend and isSelected are read only inside the executed
     * branch.
     */
    fun invoke(composer: Composer, changed: Int) {
        h.d(composer, "C7131@350797L2652:MainActivity.kt#153vh0")
        // The body runs only when composer.shouldExecute returns true. Its first argument is false
        // when the two low bits of changed equal 2; for example, changed = 6 gives 6 and 3 = 2.
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (h.c()) h.h(
                1074357898,
                changed,
                -1,
                "com.brivato.daily.WidgetSettingsDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:7131)"
            )
            val rowModifier = f0.f(androidx.compose.ui.Modifier.Companion, d.c(12f))
            val centerVertically = Alignment.CenterVertically
            val rowArrangement = Arrangement.SpaceBetween
            h.f(composer, 844473419, "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
            val measurePolicy = i0.a(rowArrangement, centerVertically, composer, 54)
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            // compositeKeyHashCode is a Long, and Long.hashCode folds it to an Int by xoring its
            // high and low halves. For example, 0x0000000100000002 gives 1 xor 2 = 3, and that Int
            // is what k0.b receives.
            val compositeKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
            val currentCompositionLocalMap = composer.currentCompositionLocalMap
            // composer.materialize resolves any composed modifier elements against the current
            // composition, so it is called before startReusableNode and its result is then written
            // into the node.
            val materializedModifier = composer.materialize(rowModifier)
            val factory = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is androidx.compose.runtime.Applier) {
                e.c()
            }
            // Node creation and the k0 updates below must come after composer.startReusableNode()
            // and before its matching composer.endNode().
            composer.startReusableNode()
            // composer.inserting is true when this spot is being composed for the first time, and
            // a new node is built from factory. On later passes useNode takes the node already
            // there, and the k0 calls below write onto that same node.
            if (composer.inserting) composer.createNode(factory) else composer.useNode()
            // Five writes go through updater: measurePolicy, the composition local map, the key
            // hash, a k0.c call with no value, and the materialized modifier. The inner row and
            // the column repeat this same sequence with their own values.
            val updater = k0.a(composer)
            k0.d(updater, measurePolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(updater, currentCompositionLocalMap, androidx.compose.ui.node.g.g_2.f())
            k0.b(updater, compositeKeyHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(updater, androidx.compose.ui.node.g.g_2.a())
            k0.d(updater, materializedModifier, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            val rowScope = l0.a as androidx.compose.foundation.layout.RowScope
            h.f(composer, -586387359, "C7136@351115L2055:MainActivity.kt#153vh0")
            // Same vertical alignment value as the outer row, but with arrangement Arrangement.Start
            // instead.
            val innerRowAlignment = Alignment.CenterVertically
            h.f(composer, 844473419, "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
            val rowModifier2 = androidx.compose.ui.Modifier.Companion
            val innerRowArrangement = Arrangement.Start
            val measurePolicy2 = i0.a(innerRowArrangement, innerRowAlignment, composer, 48)
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val compositeKeyHash2 = java.lang.Long.hashCode(composer.compositeKeyHashCode)
            val currentCompositionLocalMap2 = composer.currentCompositionLocalMap
            // The inner row's modifier is the bare Modifier.Companion, unlike the outer row's,
            // which was built from the value 12f.
            val materializedModifier2 = composer.materialize(rowModifier2)
            val factory2 = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is androidx.compose.runtime.Applier) {
                e.c()
            }
            composer.startReusableNode()
            if (composer.inserting) composer.createNode(factory2) else composer.useNode()
            val updater2 = k0.a(composer)
            k0.d(updater2, measurePolicy2, androidx.compose.ui.node.g.g_2.d())
            k0.d(updater2, currentCompositionLocalMap2, androidx.compose.ui.node.g.g_2.f())
            k0.b(updater2, compositeKeyHash2, androidx.compose.ui.node.g.g_2.c())
            k0.c(updater2, androidx.compose.ui.node.g.g_2.a())
            k0.d(updater2, materializedModifier2, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            val rowScope2 = l0.a as androidx.compose.foundation.layout.RowScope
            h.f(composer, 686601374, "C7141@351467L1251,7137@351209L1509,7159@352759L40,7160@352840L292:MainActivity.kt#153vh0")
            // The avatar call takes CircleShape, the DailyPrimary container colour and
            // borderStroke null. The same elevation value 0f fills two of its arguments.
            val avatarShape = CircleShape
            val containerColor = ColorKt.getDailyPrimary()
            val contentColor = 0L
            val elevation = 0f
            val borderStroke = null
            val avatarSize = d.c(36f)
            // FriendAvatarContent receives the whole friend rather than a single field, and the
            // lambda it yields becomes the avatar's content.
            val avatarContent = androidx.compose.runtime.internal.b.d(
                -93331385,
                true,
                FriendAvatarContent(friend),
                composer,
                54
            )
            androidx.compose.material3.k0.a(
                n0.n(
                    androidx.compose.ui.Modifier.Companion,
                    avatarSize
                ),
                avatarShape as Shape,
                containerColor,
                contentColor,
                elevation,
                elevation,
                borderStroke,
                avatarContent as (Composer, Int) -> Unit,
                composer,
                12583302,
                120
            )
            // This call sits between the avatar and the text column and uses the same 12f value as
            // the outer row's modifier.
            o0.a(n0.r(androidx.compose.ui.Modifier.Companion, d.c(12f)), composer, 6)
            val columnModifier = androidx.compose.ui.Modifier.Companion
            h.f(
                composer,
                1341605231,
                "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo"
            )
            val columnArrangement = Arrangement.Top
            val columnAlignment = Alignment.Start
            // With Arrangement.Top and Alignment.Start, the column stacks from the top and aligns
            // to the start edge, so the name sits directly above the handle.
            val measurePolicy3 = v.a(columnArrangement, columnAlignment, composer, 0)
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val compositeKeyHash3 = java.lang.Long.hashCode(composer.compositeKeyHashCode)
            val currentCompositionLocalMap3 = composer.currentCompositionLocalMap
            val materializedModifier3 = composer.materialize(columnModifier)
            val factory3 = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is androidx.compose.runtime.Applier) {
                e.c()
            }
            composer.startReusableNode()
            if (composer.inserting) composer.createNode(factory3) else composer.useNode()
            val updater3 = k0.a(composer)
            k0.d(updater3, measurePolicy3, androidx.compose.ui.node.g.g_2.d())
            k0.d(updater3, currentCompositionLocalMap3, androidx.compose.ui.node.g.g_2.f())
            k0.b(updater3, compositeKeyHash3, androidx.compose.ui.node.g.g_2.c())
            k0.c(updater3, androidx.compose.ui.node.g.g_2.a())
            k0.d(updater3, materializedModifier3, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")
            val columnScope = y.a as ColumnScope
            h.f(composer, -902965998, "C7161@352893L93,7162@353031L59:MainActivity.kt#153vh0")
            // The name uses DailyOnSurface, i.d(14) and FontWeight.SemiBold. Every other styling
            // argument is left at null, 0 or false.
            p0.b(
                friend.name,
                null,
                ColorKt.getDailyOnSurface(),
                null,
                i.d(14),
                null,
                FontWeight.SemiBold,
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
            // The handle uses DailyOutline and i.d(11), and its font weight is left null, unlike
            // the name's.
            p0.b(
                friend.handle,
                null,
                ColorKt.getDailyOutline(),
                null,
                i.d(11),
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
                null,
                composer,
                24960,
                0,
                262122
            )
            // Groups close innermost first. Each h.e matches one h.f above and each
            // composer.endNode matches one composer.startReusableNode, so this run ends the column
            // and then the inner row. Adding or dropping a call misaligns every later close.
            h.e(composer)
            h.e(composer)
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            h.e(composer)
            h.e(composer)
            // The second endNode closes the inner row's node; the outer row's node started earlier
            // is still open.
            composer.endNode()
            // After the remaining h.e calls here, the outer row is still open, so the check mark
            // below becomes its second child.
            h.e(composer)
            h.e(composer)
            h.e(composer)
            // The check mark is emitted in the outer row after the inner row, so it comes last.
            // Each branch calls composer.startReplaceGroup with its own key and
            // composer.endReplaceGroup follows either one, so keep the two keys distinct.
            if (isSelected) {
                // In the selected branch, Icons.Filled.Check is drawn at 20f, tinted DailyPrimary,
                // with the text "Selected" passed alongside it.
                composer.startReplaceGroup(-584361572)
                h.d(composer, "7166@353265L112")
                val iconVector = Icons.Filled.Check
                val checkTint = ColorKt.getDailyPrimary()
                androidx.compose.material3.s.b(
                    iconVector,
                    "Selected",
                    n0.n(androidx.compose.ui.Modifier.Companion, d.c(20f)),
                    checkTint,
                    composer,
                    3504,
                    0
                )
            } else {
                // The unselected branch opens an empty group under a different key. Toggling
                // isSelected therefore swaps one group for the other instead of reusing the check
                // mark's slots.
                composer.startReplaceGroup(-934765732)
            }
            // A single endReplaceGroup serves both branches, because each branch opened exactly
            // one replace group.
            composer.endReplaceGroup()
            h.e(composer)
            h.e(composer)
            // This last endNode closes the outer row's node, the one started by the first
            // startReusableNode.
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            if (h.c()) h.g()
        } else {
            // On a skipped pass, composer.skipToGroupEnd keeps the row's previous output, and
            // neither friend nor isSelected is read.
            composer.skipToGroupEnd()
        }
    }
}
