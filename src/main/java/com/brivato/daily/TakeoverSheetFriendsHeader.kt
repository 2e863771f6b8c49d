/*
 * Builds a header for one category. An outer row spreads its two children apart and centers them
 * vertically. On the left is an inner row with the emoji, a spacer, and a column showing the
 * category name above a count of matching friends. On the right is a circle-shaped badge. Each of
 * the three layouts goes through the same steps: compute a measure policy; read the composite key
 * hash, composition locals and materialized modifier; create or reuse a node; push those values
 * into it; then emit its children. A child joins whichever layout is still open when it is
 * emitted, so the order of the closing calls decides where each element ends up.
 */
@file:OptIn(InternalComposeApi::class)

package com.brivato.daily

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.f0
import androidx.compose.foundation.layout.i0
import androidx.compose.foundation.layout.n0
import androidx.compose.foundation.layout.o0
import androidx.compose.foundation.layout.v
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.p0
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.e
import androidx.compose.runtime.h
import androidx.compose.runtime.k0
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.j
import androidx.compose.ui.materialize
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.d
import androidx.compose.ui.unit.i

import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.ui.theme.ColorKt.dailyOnSurface
import com.brivato.daily.ui.theme.ColorKt.dailyOutline
import com.brivato.daily.ui.theme.ColorKt.dailyPrimary
import com.brivato.daily.ui.theme.ColorKt.dailyPrimaryContainer

/**
 * Only emoji, category and matchingFriends vary between instances; every size, color and
 * arrangement below is fixed.
 */
internal class TakeoverSheetFriendsHeader(
    private val emoji: String,
    private val category: String,
    private val matchingFriends: List<FriendItem>,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        h.d(composer, "C4980@239741L1720:MainActivity.kt#153vh0")
        // When this condition is false, none of the rows, texts or the badge are emitted in this
        // call, and composer.skipToGroupEnd is all that runs.
        if (composer.shouldExecute((changed and 0x3) != 0x2, changed and 0x1)) {
            if (h.c()) {
                h.h(507558074, changed, -1, "com.brivato.daily.TakeoverDestinationSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:4980)")
            }
            // Outer row: category info on the left, badge on the right
            val rowModifier = f0.g(androidx.compose.ui.Modifier.Companion, d.c(14.0f), d.c(12.0f))
            val horizontalArrangement = Arrangement.SpaceBetween
            val verticalAlignment = Alignment.CenterVertically
            h.f(composer, 844473419, "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
            // i0.a gets SpaceBetween and CenterVertically. With the inner row and the badge as the
            // only two children, the first is pushed to the left edge and the second to the right,
            // both centered vertically.
            val rowPolicy = i0.a(horizontalArrangement, verticalAlignment, composer, 54)
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            // These three values are read before startReusableNode and only written into the node
            // after it has been created or reused below.
            val rowHash = composer.compositeKeyHashCode.hashCode()
            val rowLocals = composer.currentCompositionLocalMap
            val rowMaterialized = composer.materialize(rowModifier)
            val rowFactory = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            // The row can only be built under a Compose Applier; otherwise e.c() runs first.
            if (composer.applier !is androidx.compose.runtime.Applier) {
                e.c()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                // On first composition composer.inserting is true and a new row node comes from
                // rowFactory. On recomposition the node already in place is reused through
                // useNode, so the row keeps its identity.
                composer.createNode(rowFactory)
            } else {
                composer.useNode()
            }
            val rowUpdater = k0.a(composer)
            k0.d(rowUpdater, rowPolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(rowUpdater, rowLocals, androidx.compose.ui.node.g.g_2.f())
            k0.b(rowUpdater, rowHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(rowUpdater, androidx.compose.ui.node.g.g_2.a())
            k0.d(rowUpdater, rowMaterialized, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            h.f(composer, 882566836, "C4985@240070L559,4993@240662L769:MainActivity.kt#153vh0")

            // Inner row: emoji, spacer and the name/count column
            val innerAlignment = Alignment.CenterVertically
            h.f(composer, 844473419, "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
            val innerModifier = androidx.compose.ui.Modifier.Companion
            // Arrangement.Start packs the emoji, spacer and column from the left edge, rather than
            // spreading them as the outer row does.
            val innerPolicy = i0.a(Arrangement.Start, innerAlignment, composer, 48)
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val innerHash = composer.compositeKeyHashCode.hashCode()
            val innerLocals = composer.currentCompositionLocalMap
            val innerMaterialized = composer.materialize(innerModifier)
            val innerFactory = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is androidx.compose.runtime.Applier) {
                e.c()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(innerFactory)
            } else {
                composer.useNode()
            }
            val innerUpdater = k0.a(composer)
            k0.d(innerUpdater, innerPolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(innerUpdater, innerLocals, androidx.compose.ui.node.g.g_2.f())
            k0.b(innerUpdater, innerHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(innerUpdater, androidx.compose.ui.node.g.g_2.a())
            k0.d(innerUpdater, innerMaterialized, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            h.f(composer, -643310034, "C4986@240160L29,4987@240226L40,4988@240303L292:MainActivity.kt#153vh0")
            // The emoji is given a size of 20 through i.d and no explicit color, unlike the two
            // entries in the column.
            p0.b(emoji, null, 0L, null, i.d(20), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 262126)
            // o0.a receives the modifier passed through n0.r with 12. It is emitted after the
            // emoji and before the column, inside the still-open inner row, so it sits between
            // them.
            o0.a(n0.r(androidx.compose.ui.Modifier.Companion, d.c(12.0f)), composer, 6)

            // Column with the category name and the number of matching friends
            h.f(composer, 1341605231, "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo")
            val columnModifier = androidx.compose.ui.Modifier.Companion
            // Arrangement.Top with Alignment.Start stacks the category name above the count, both
            // aligned to the left.
            val columnPolicy = v.a(Arrangement.Top, Alignment.Start, composer, 0)
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val columnHash = composer.compositeKeyHashCode.hashCode()
            val columnLocals = composer.currentCompositionLocalMap
            val columnMaterialized = composer.materialize(columnModifier)
            val columnFactory = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is androidx.compose.runtime.Applier) {
                e.c()
            }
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
            k0.d(columnUpdater, columnMaterialized, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")
            h.f(composer, -166452322, "C4989@240352L85,4990@240478L79:MainActivity.kt#153vh0")
            // The name uses dailyOnSurface at 14 with SemiBold; the count below it uses
            // dailyOutline at 11 with no weight set.
            p0.b(category, null, dailyOnSurface, null, i.d(14), null, FontWeight.SemiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597824, 0, 262058)
            // The count is just the list size: three matching friends give "3 friends", and an
            // empty list gives "0 friends".
            p0.b("${matchingFriends.size} friends", null, dailyOutline, null, i.d(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24960, 0, 262122)
            // These five h.e calls and composer.endNode pair, innermost first, with the column's
            // five h.f calls and its composer.startReusableNode. Dropping or reordering one shifts
            // every later closing onto the wrong block.
            h.e(composer)
            h.e(composer)
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            // Same pairing for the inner row: its last two h.f calls first, then T for its
            // composer.startReusableNode, then its first three. After these, only the outer row's
            // openings remain unclosed, which is why the badge below lands in the outer row.
            h.e(composer)
            h.e(composer)
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)

            // Badge on the right side of the header
            androidx.compose.material3.k0.a(
                null,
                CircleShape,
                dailyPrimaryContainer,
                0L,
                0.0f,
                0.0f,
                androidx.compose.foundation.e.a(d.c(0.5f), j.c(dailyPrimary, 0.4f, 0.0f, 0.0f, 0.0f, 14, null)),
                MainActivitySingletons.takeoverCategoryBadge,
                composer,
                14156160,
                57,
            )
            // These close the outer row with the same pattern as the column and inner row above:
            // two h.e calls, then endNode for its startReusableNode, then its first three
            // openings.
            h.e(composer)
            h.e(composer)
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            // Guarded by the same h.c() check as the h.h call at the top of the executed branch.
            if (h.c()) {
                h.g()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
