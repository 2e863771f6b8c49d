/*
 * Draws one category chip's label inside a composition. The Function2 entry casts its arguments
 * and calls the typed invoke, which either skips to the group end or builds a centered Box node
 * whose only child is the text cat. isSelected picks the weight and color passed to p0.b: Bold
 * with getDailyOnPrimary when true, Medium with getDailyOnSurfaceVariant otherwise. The two
 * constructor values are the only state, so one instance renders the same chip each time it runs.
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
 * Holds the two values the chip needs. Callers run it through the Function2 interface with a
 * Composer and an Int.
 */
internal class CategoryChipContent(
    private val isSelected: Boolean,
    private val cat: String
) : Function2<Any?, Any?, Any?> {

    /**
     * p1 must be a Composer and p2 a Number, or the casts throw. The Int value of p2 becomes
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
        // Worked case for the check below: for changed = 6, changed and 3 is 2, so shouldExecute
        // gets false and 0. For changed = 1 it gets true and 1.
        h.d(composer, "C6857@334546L676:MainActivity.kt#153vh0")
        // If changed has 2 in its low two bits, composer.shouldExecute gets false as its first
        // argument. In that case only composer.skipToGroupEnd() runs below.
        if (composer.shouldExecute((changed and 3) != 2, 1 and changed)) {
            // h.h here and h.g near the end each run only when h.c() returns true.
            if (h.c()) {
                h.h(
                    1445692183, changed,
                    -1,
                    "com.brivato.daily.WidgetSettingsDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:6857)")
            }

            // Centered box with horizontal padding holding the category name
            val alignment = Alignment.Center
            val modifier = f0.h(androidx.compose.ui.Modifier.Companion, d.c(12.0f), 0.0f, 2, null)
            val selected = isSelected
            val text = cat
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
            h.f(composer, -521572862, "C6861@334796L388:MainActivity.kt#153vh0")
            val fontSize = i.d(12)
            val fontWeight: androidx.compose.ui.text.font.FontWeight
            val color: Long
            if (selected) {
                fontWeight = FontWeight.Bold
                color = ColorKt.getDailyOnPrimary()
            } else {
                fontWeight = FontWeight.Medium
                color = ColorKt.getDailyOnSurfaceVariant()
            }
            p0.b(text, null, color, null, fontSize, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                24576, 0, 262058)
            // The five h.e calls mirror the five h.f calls opened above, and composer.endNode closes
            // what composer.startReusableNode began. Keep the counts equal.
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
