/*
 * Draws one month cell of a lazy grid. items[index] supplies a month name and number, and the cell
 * is highlighted when that month and the year held in selectedYear both match currentYearMonth. A
 * tap runs a remembered YearMonthSelectAction. Instead of calling a Box composable, the body
 * builds the layout node itself: it makes a clipped, colored, clickable modifier, starts or reuses
 * a node, and writes measure policy, locals, key hash and modifier onto it. It then emits the
 * month text as the node's child before endNode, so these steps must stay in this order.
 */
@file:OptIn(InternalComposeApi::class)

package com.brivato.daily

import androidx.compose.foundation.i
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.n0
import androidx.compose.foundation.layout.q
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.p0
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.h
import androidx.compose.runtime.k0
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.materialize
import androidx.compose.ui.text.font.FontWeight

import com.brivato.daily.ui.theme.ColorKt

import java.time.YearMonth

// Month grid cell of the year/month picker; highlights the current month.
class YearMonthGridItemContent(
    private val items: List<Pair<String, Int>>,
    private val currentYearMonth: YearMonth,
    private val onYearMonthSelected: (YearMonth) -> Unit,
    private val selectedYear: MutableIntState,
) : (LazyGridItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(scope: LazyGridItemScope, index: Int, composer: Composer, changed: Int) {
        h.d(composer, "CN(it)539@23988L22:LazyGridDsl.kt#7791vq")
        var dirty: Int
        // The dirty bits are filled the same way as for list items: mask 6 is for scope and mask
        // 0x30 is for index, each set from composer.changed only when the caller left those bits
        // at zero.
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(scope)) 4 else 2)
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            if (h.c()) {
                h.h(-1117249557, dirty, -1, "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:539)")
            }
            val pair = items[index]
            composer.startReplaceGroup(-1325164599)
            h.d(composer, "C*4427@215643L137,4421@215258L1033:MainActivity.kt#153vh0")
            val monthName = pair.first
            val monthNum = pair.second
            // Example: if currentYearMonth has monthValue 5 and selectedYear holds its year, only
            // the cell with monthNum 5 is highlighted. Once any other year is selected, no cell in
            // the grid is highlighted.
            val isCurrent = currentYearMonth.year == getSelectedYear(selectedYear) &&
                currentYearMonth.monthValue == monthNum
            // The modifier is full width with a height from 40.0f and is clipped to a rounded
            // shape from 10.0f before the background is applied. As a result the highlight or
            // surface color fills only the rounded area.
            val background = androidx.compose.foundation.b.c(
                n0.h(androidx.compose.ui.Modifier.Companion.fillMaxWidth(), androidx.compose.ui.unit.d.c(40.0f)).clip(
                    androidx.compose.foundation.shape.b.a(androidx.compose.ui.unit.d.c(10.0f))),
                if (isCurrent) ColorKt.getDailyPrimary() else ColorKt.getDailySurfaceContainerHigh(), null, 2, null)
            h.f(composer, -874015908, "CC(remember):MainActivity.kt#9igjgp")
            // The action is keyed on the callback and monthNum only. The year is read through
            // getSelectedYear when the action runs, so changing selectedYear does not require
            // rebuilding the remembered action.
            val invalid = composer.changed(onYearMonthSelected) or composer.changed(monthNum)
            var onClick = composer.rememberedValue()
            if (invalid || onClick === Composer.Empty) {
                onClick = YearMonthSelectAction(onYearMonthSelected, monthNum, selectedYear)
                composer.updateRememberedValue(onClick)
            }
            h.e(composer)
            // The click handler wraps the clipped, colored modifier, and this combined modifier is
            // what later gets materialized onto the node.
            val clickable = i.c(background, false, null, null, null, onClick as () -> Unit, 15, null)
            val alignment = Alignment.Center
            h.f(composer, 1042775818,
                "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo")
            // The measure policy is built from Alignment.Center and false, matching the
            // contentAlignment and propagateMinConstraints names in the Box tag above.
            val measurePolicy = q.c(alignment, false)
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
            val localMap = composer.currentCompositionLocalMap
            // The clickable modifier is materialized against the current composition locals before
            // it is set on the node.
            val materialized = composer.materialize(clickable)
            val factory = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            // The applier type check runs before any node is started.
            if (composer.applier !is androidx.compose.runtime.Applier) {
                androidx.compose.runtime.e.c()
            }
            composer.startReusableNode()
            // A new node is created only while the composer is inserting. On recomposition the
            // existing node is reused through useNode.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // The updater writes, in order, the measure policy, the composition locals, the key
            // hash, one setter that takes no value, and finally the materialized modifier.
            val updater = k0.a(composer)
            k0.d(updater, measurePolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(updater, localMap, androidx.compose.ui.node.g.g_2.f())
            k0.b(updater, compositeKeyHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(updater, androidx.compose.ui.node.g.g_2.a())
            k0.d(updater, materialized, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1833054614, "C72@3469L9:Box.kt#2w3rfo")
            h.f(composer, 832041295, "C4432@215914L347:MainActivity.kt#153vh0")
            val fontSize = androidx.compose.ui.unit.i.d(14)
            val fontWeight: androidx.compose.ui.text.font.FontWeight
            val textColor: Long
            // Colors and weights are chosen as pairs. The current month gets bold on-primary text
            // over the primary background, while other months get medium-weight on-surface text
            // over the surface-container-high background.
            if (isCurrent) {
                fontWeight = FontWeight.Bold
                textColor = ColorKt.getDailyOnPrimary()
            } else {
                fontWeight = FontWeight.Medium
                textColor = ColorKt.getDailyOnSurface()
            }
            p0.b(monthName, null, textColor, null, fontSize, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composer, 24576, 0, 262058)
            // Five h.e calls follow the text, the same count as the h.f calls made after the
            // remember block. endNode sits between the second and third of them, closing the node
            // started after the ReusableComposeNode tag.
            h.e(composer)
            h.e(composer)
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            composer.endReplaceGroup()
            if (h.c()) {
                h.g()
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
