/*
 * Draws one QR color theme in a lazy list as a round color swatch. The list passes the scope, an
 * index, the composer and a change bitmask. Selection is stored as a position in
 * selectedThemeIndexState, which both decides the highlight and is updated by the
 * SelectQrThemeAction run on click. The selected swatch gets a thicker primary ring and a check
 * mark. When nothing changed, the composer skips to the end of the group.
 */
@file:OptIn(InternalComposeApi::class)

package com.brivato.daily

import androidx.compose.emitWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.brivato.daily.ui.theme.dailyOutlineVariant
import com.brivato.daily.ui.theme.dailyPrimary

internal class QrThemeItemContent(
    private val items: List<QrColorTheme>,
    private val selectedThemeIndexState: MutableIntState
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(itscope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "CN(it)214@10668L26:LazyDsl.kt#428nma")
        var changed1 = changed
        // Each argument has a three-bit slot in the mask. The composer is asked about itscope only
        // when the caller left bits 0x6 at zero, adding 0x4 if it changed and 0x2 if not; the
        // index uses bits 0x30 the same way.
        if ((changed and 0x6) == 0) {
            changed1 = changed1 or
                    if (composer.changed(itscope)) {
                        0x4
                    } else {
                        0x2
                    }
        }
        if ((changed and 0x30) == 0) {
            changed1 = changed1 or
                    if (composer.changed(index)) {
                        0x20
                    } else {
                        0x10
                    }
        }
        // The body runs unless the masked bits equal 0x92. For example, a changed index sets 0x20
        // and forces a redraw; otherwise skipToGroupEnd keeps the earlier output.
        if (composer.shouldExecute((changed1 and 0x93) != 0x92, changed1 and 0x1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    2039820996,
                    changed1,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)"
                )
            }
            // Throws if index is outside items.
            val theme = items.get(index)
            composer.startReplaceableGroup(1192832296)
            sourceInformation(
                composer,
                "CN(idx,theme)*6104@292190L28,6094@291489L1421:MainActivity.kt#153vh0"
            )
            // Selection is by position, not by theme: the item whose index equals the stored value
            // is the selected one.
            val isSelected = selectedThemeIndexOf(selectedThemeIndexState) == index
            // remember and the real composables run with this composer, as the map runs them
            emitWith(composer) {
            // Keyed on index, so the click action is rebuilt only when this slot's position
            // changes.
            val onThemeClick = remember(index) { SelectQrThemeAction(index, selectedThemeIndexState) }
            Box(
                modifier = Modifier.size(42.dp).clip(CircleShape).background(Color(theme.bgInt))
                    .border(
                        width = if (isSelected) 3.dp else 1.dp,
                        color = if (isSelected) {
                            // Example: the selected swatch gets a 3 dp dailyPrimary ring; the
                            // others get a 1 dp ring of dailyOutlineVariant at 40% alpha.
                            dailyPrimary
                        } else {
                            dailyOutlineVariant.copy(alpha = 0.4f)
                        },
                        shape = CircleShape
                    ).clickable(onClick = onThemeClick),
                contentAlignment = Alignment.Center
            ) {
                // Only the selected swatch shows the check mark.
                if (isSelected) {
                    Icon(
                        Icons.Filled.Check,
                        contentDescription = "Selected",
                        modifier = Modifier.size(18.dp),
                        tint = when (index) {
                            // Indices 0 and 2 get a black check and every other index a white one;
                            // the tint follows the position, not bgInt.
                            0, 2 -> Color.Black
                            else -> Color.White
                        }
                    )
                }
            }
            }
            // Closes the group opened before the body; the start and end calls must stay paired.
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
