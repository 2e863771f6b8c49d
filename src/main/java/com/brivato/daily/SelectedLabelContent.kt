/*
 * Draws one selectable label inside a composition. The Function2 entry casts its arguments and
 * calls the typed invoke, which either skips to the group end or builds a centered Box node whose
 * only child is the text label. isSelected picks the weight and color passed to p0.b: Bold with
 * getDailyOnPrimary when true, Medium with getDailyOnSurfaceVariant otherwise. The two constructor
 * values are the only state, so one instance renders the same label each time it runs.
 */
@file:OptIn(InternalComposeApi::class)

package com.brivato.daily

import androidx.compose.foundation.layout.f0
import androidx.compose.foundation.layout.q
import androidx.compose.material3.p0
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.e
import androidx.compose.runtime.h
import androidx.compose.runtime.k0
import androidx.compose.ui.Alignment
import androidx.compose.ui.materialize
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.d
import androidx.compose.ui.unit.i

import com.brivato.daily.ui.theme.ColorKt

/**
 * Holds the flag and text for one label. Callers run it through the Function2 interface with a
 * Composer and an Int.
 */
internal class SelectedLabelContent(
    private val isSelected: Boolean,
    private val label: String
) : Function2<Any?, Any?, Any?> {

    /**
     * p1 must be a Composer and p2 a Number, or the casts throw. The Int value of p2 is passed on as
     * changed, and Unit is always returned.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?
    ): Any {
        invoke(p1 as Composer, (p2 as Number).toInt())
        return Unit
    }

    /**
     * Does the real work for the erased invoke above, and changed decides whether the body runs or
     * is skipped.
     */
    fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Worked case for the check below: for changed = 2, changed and 3 is 2, so shouldExecute
        // gets false and 0. For changed = 5 it gets true and 1.
        h.d(composer, "C6698@324515L678:MainActivity.kt#153vh0")
        // When the low two bits of changed equal 2, the first argument to composer.shouldExecute is
        // false. The else path only calls composer.skipToGroupEnd().
        if (composer.shouldExecute((changed and 3) != 2, 1 and changed)) {
            if (h.c()) {
                h.h(
                    -2121832860, changed,
                    -1,
                    "com.brivato.daily.WidgetSettingsDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:6698)")
            }

            // Centered box with horizontal padding holding the label text
            val alignment = Alignment.Center
            // d.c receives 14.0f here, and the remaining f0.h arguments are 0.0f, 2 and null.
            val modifier = f0.h(androidx.compose.ui.Modifier.Companion, d.c(14.0f), 0.0f, 2, null)
            val selected = isSelected
            val text = label
            h.f(composer, 1042775818,
                "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo")
            val measurePolicy = q.c(alignment, false)
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            // hashCode folds the key into an Int. For a Long it XORs the high and low 32 bits, so
            // 0x1_0000_0002 gives 3.
            val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
            val localMap = composer.currentCompositionLocalMap
            // The modifier is materialized against this composer before the node starts, and the
            // updater later receives that result.
            val materializedModifier = composer.materialize(modifier)
            val factory = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is androidx.compose.runtime.Applier<*>) {
                e.c()
            }
            composer.startReusableNode()
            // composer.inserting is true while new content is being added, so a fresh node is
            // built from factory. On recomposition useNode takes the node already at this
            // position.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val updater = k0.a(composer)
            k0.d(updater, measurePolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(updater, localMap, androidx.compose.ui.node.g.g_2.f())
            k0.b(updater, compositeKeyHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(updater, androidx.compose.ui.node.g.g_2.a())
            k0.d(updater, materializedModifier, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1833054614, "C72@3469L9:Box.kt#2w3rfo")
            h.f(composer, -1694389293, "C6702@324765L390:MainActivity.kt#153vh0")
            val fontSize = i.d(12)
            val fontWeight: androidx.compose.ui.text.font.FontWeight
            val color: Long
            // Each branch assigns both vals exactly once. A third state would have to assign both
            // as well.
            if (selected) {
                fontWeight = FontWeight.Bold
                color = ColorKt.getDailyOnPrimary()
            } else {
                fontWeight = FontWeight.Medium
                color = ColorKt.getDailyOnSurfaceVariant()
            }
            p0.b(text, null, color, null, fontSize, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                24576, 0, 262058)
            // These five h.e calls match the five h.f calls above, and composer.endNode matches
            // composer.startReusableNode. Add or remove them only in pairs.
            h.e(composer)
            h.e(composer)
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            if (h.c()) {
                h.g()
            }
            // Returning here keeps composer.skipToGroupEnd on the skipped path only.
            return
        }
        composer.skipToGroupEnd()
    }
}
