/*
 * Composes one category menu row for a friend: a marker, a gap element and a label, laid out
 * horizontally and centered vertically. The marker and the label both depend on whether
 * friend.category is null. invoke drives the Compose runtime directly: it opens the row's groups,
 * creates or reuses the layout node, hands it the measure policy, locals, key and modifier, emits
 * the children, then closes everything in reverse order.
 */
@file:OptIn(InternalComposeApi::class)

package com.brivato.daily

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.i0
import androidx.compose.foundation.layout.l0
import androidx.compose.foundation.layout.n0
import androidx.compose.foundation.layout.o0
import androidx.compose.material3.p0
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.e
import androidx.compose.runtime.h
import androidx.compose.runtime.k0
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materialize
import androidx.compose.ui.unit.d
import androidx.compose.ui.unit.i

import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.ui.theme.ColorKt

internal class CategoryRowContent(
    private val friend: FriendItem,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ): Unit {
        h.d(composer, "C3700@181219L598:MainActivity.kt#153vh0")
        // shouldExecute gets two facts from changed: whether its low two bits differ from 2, and
        // its lowest bit. For changed = 2, (2 and 3) is 2, so the first argument is false and the
        // composer may skip the body; for changed = 3 the first argument is true and the body
        // runs.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (h.c()) {
                h.h(-1828942408, changed, -1, "com.brivato.daily.FriendsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:3700)")
            }
            // Children are centered vertically and, with Arrangement.Start passed below, packed
            // from the start edge in the order they are emitted.
            val verticalAlignment: Alignment.Vertical = Alignment.CenterVertically
            val item = friend
            // Row with category marker, spacer and label
            h.f(composer, 844473419, "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
            val rowModifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier.Companion
            val measurePolicy: MeasurePolicy = i0.a(Arrangement.Start, verticalAlignment, composer, 48)
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            // hashCode() gives the Int form of the composite key, which is handed to the node
            // together with the local map and modifier.
            val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
            val localMap: CompositionLocalMap = composer.currentCompositionLocalMap
            // materialize resolves composed modifier elements against this composer; the row
            // starts from the bare Modifier companion.
            val modifier = composer.materialize(rowModifier)
            val factory: Function0<androidx.compose.ui.node.g> = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is androidx.compose.runtime.Applier) {
                e.c()
            }
            composer.startReusableNode()
            // inserting is true when this position is composed for the first time, so a new node
            // is built from factory; on later compositions the node already in the slot table is
            // reused.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val updater: Composer = k0.a(composer)
            k0.d(updater, measurePolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(updater, localMap, androidx.compose.ui.node.g.g_2.f())
            k0.b(updater, compositeKeyHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(updater, androidx.compose.ui.node.g.g_2.a())
            k0.d(updater, modifier, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            val rowScope: androidx.compose.foundation.layout.RowScope = l0.a
            h.f(composer, -1195049643, "C3701@181309L67,3702@181413L40,3703@181490L293:MainActivity.kt#153vh0")
            p0.b(
                if (item.category != null) "\ud83c\udff7\ufe0f" else "➕",
                null,
                0L,
                null,
                i.d(14),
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
                24576,
                0,
                262126,
            )
            o0.a(
                n0.r(androidx.compose.ui.Modifier.Companion, d.c(10.0f)),
                composer,
                6,
            )
            // For a category Work the label reads Change Category (Work); for a null category it
            // reads Set Category, matching the marker chosen above.
            val label = if (item.category != null) "Change Category (" + item.category + ")" else "Set Category"
            p0.b(
                label,
                null,
                ColorKt.getDailyOnSurface(),
                null,
                i.d(13),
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
                262122,
            )
            // Closes the row's groups in reverse order. Each h.f needs one h.e, and
            // composer.startReusableNode needs composer.endNode.
            h.e(composer)
            h.e(composer)
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            if (h.c()) {
                h.g()
            }
        } else {
            // When shouldExecute returns false, the composer jumps to the end of this group and
            // keeps the output from the last run, so none of the row's children are emitted again.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
