/*
 * Draws one chip in a lazy list of overlay display options, reading the item at index as a (value,
 * label) pair of Strings. A chip counts as selected when getSelectedOverlayDisplay on
 * selectedOverlayDisplayDelegate equals its value. Selection switches the chip's container colour
 * and drops its border. A click runs an OverlayDisplayAction built from the value and the
 * delegate, which is held in the composer's remembered slot across passes, and WidgetLabelContent
 * draws the label. items and the delegate are shared by every chip one instance draws, and they
 * all compare against the same delegate.
 */
@file:OptIn(InternalComposeApi::class)

package com.brivato.daily

import androidx.compose.foundation.layout.n0
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.k0
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.h
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.d
import com.brivato.daily.ui.theme.ColorKt

// Selectable chip for one overlay display option (value, label) in the widget settings dialog.
class WidgetSettingsItemContent(
    internal val items: List<*>,
    internal val selectedOverlayDisplayDelegate: MutableState<String>
) : (Any?, Any?, Any?, Any?) -> Any? {

    /**
     * The four arguments are unboxed in order: scope, index, composer, flags. Any argument of the
     * wrong type throws ClassCastException, and the result is always Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        invoke(p1 as LazyItemScope, (p2 as Number).toInt(), p3 as Composer, (p4 as Number).toInt())
        return Unit
    }

    fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        h.d(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // dirty starts as changed and gains the flags worked out below; from here on only dirty is
        // read. For example, with changed = 0, scope unchanged and index changed, dirty becomes 2
        // or 32 = 34.
        var dirty = changed
        // Masks 6 and 48 hold the flags for scope and index. When the caller left them zero, they
        // are set here: to 4 or 2, and to 32 or 16.
        if (changed and 6 == 0) {
            dirty = changed or if (composer.changed(scope)) 4 else 2
        }
        if (changed and 48 == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // 147 keeps bits 1, 2, 16 and 128. The body runs unless they read 146; for example,
        // dirty = 146 may skip, while 150 passes true.
        if (composer.shouldExecute(dirty and 147 != 146, dirty and 1)) {
            if (h.c()) h.h(
                802480018,
                dirty,
                -1,
                "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
            )
            // items must hold Pair values and index must be within its bounds. An out-of-range
            // index or a non-Pair item throws here.
            val item = items.get(index) as Pair<*, *>
            composer.startReplaceGroup(796117218)
            h.d(composer, "C*6582@317732L32,6584@317862L695,6578@317358L1199:MainActivity.kt#153vh0")
            // Both components are cast to String, so a null or non-String component throws.
            val value = item.component1() as String
            val label = item.component2() as String
            // This comparison is re-read on every executed pass. With options A and B and the
            // delegate holding B, only B's chip gets selected = true.
            val selected = getSelectedOverlayDisplay(selectedOverlayDisplayDelegate) == value
            val shape = androidx.compose.foundation.shape.b.a(d.c(10f))
            val containerColor = if (selected) {
                ColorKt.getDailyPrimary()
            } else {
                ColorKt.getDailySurfaceContainerHigh()
            }
            // Only unselected chips get a border: width 1f, coloured from DailyOutlineVariant
            // through j.c with 0.3f. The selected chip shows its DailyPrimary fill with no border.
            val border = if (selected) {
                null
            } else {
                androidx.compose.foundation.e.a(
                    d.c(1f),
                    androidx.compose.ui.graphics.j.c(ColorKt.getDailyOutlineVariant(), 0.3f, 0f, 0f, 0f, 14, null)
                )
            }
            val modifier = n0.h(
                androidx.compose.ui.Modifier.Companion,
                d.c(36f)
            )
            // The click lambda is rebuilt only when composer.changed(value) is true or the slot equals
            // Composer.Empty. Otherwise the stored lambda is reused along with the delegate it
            // captured.
            h.f(composer, 579883655, "CC(remember):MainActivity.kt#9igjgp")
            val valueChanged = composer.changed(value)
            var value2 = composer.rememberedValue()
            if (valueChanged || value2 == Composer.Empty) {
                value2 = OverlayDisplayAction(
                    value,
                    selectedOverlayDisplayDelegate
                )
                composer.updateRememberedValue(value2)
            }
            // The remembered slot value is cast back to () -> Unit without a check.
            val overlayClick = value2 as () -> Unit
            h.e(composer)
            // labelContent is rebuilt on every executed pass and captures selected and label, so
            // the label sees the same selection the chip uses for its colour.
            val labelContent: @Composable () -> Unit = { WidgetLabelContent(selected, label)() }
            k0.b(
                overlayClick,
                modifier,
                false,
                shape as Shape,
                containerColor,
                0L,
                0f,
                0f,
                border,
                null,
                androidx.compose.runtime.internal.b.d(
                    1654390418,
                    true,
                    labelContent,
                    composer,
                    54
                ) as (Composer, Int) -> Unit,
                composer,
                48,
                6,
                740
            )
            // This closes the replace group opened with key 796117218 for this item.
            composer.endReplaceGroup()
            if (h.c()) h.g()
        } else {
            // On a skipped pass, the chip from the previous composition stays, and neither items
            // nor the delegate is read.
            composer.skipToGroupEnd()
        }
    }
}
