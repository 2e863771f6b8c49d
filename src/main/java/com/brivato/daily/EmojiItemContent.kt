/*
 * Draws one emoji choice in a lazy list as a small round button. The list passes the item scope,
 * an index, the composer and a change bitmask. The emoji at that index is highlighted when it
 * equals the value read from centerEmojiState. A click runs a SelectQrEmojiAction built on that
 * same state, so selecting and highlighting share one MutableState. When nothing changed, the
 * composer skips to the end of the group.
 */
@file:OptIn(InternalComposeApi::class)

package com.brivato.daily

import androidx.compose.emitWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brivato.daily.ui.theme.dailyPrimary
import com.brivato.daily.ui.theme.dailySurfaceBright
import com.brivato.daily.ui.theme.dailySurfaceContainerHigh

internal class EmojiItemContent(
    private val items: List<String>,
    private val centerEmojiState: MutableState<String>
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(itscope: LazyItemScope, i: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var changed1 = changed
        // Each argument has a three-bit slot in the mask. The composer is asked about itscope only
        // when the caller left bits 0x6 at zero; it adds 0x4 when itscope changed and 0x2 when it
        // did not.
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
                    if (composer.changed(i)) {
                        0x20
                    } else {
                        0x10
                    }
        }
        // The body runs unless the masked bits equal 0x92. For example, a changed i sets 0x20, so
        // the item is redrawn; otherwise skipToGroupEnd keeps the earlier output.
        if (composer.shouldExecute((changed1 and 0x93) != 0x92, changed1 and 0x1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    changed1,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            // Throws if i is outside items. Equal emojis in the list would all be highlighted
            // together.
            val emoji = items.get(i)
            composer.startReplaceableGroup(-751094616)
            sourceInformation(
                composer,
                "CN(emoji)*6167@295740L23,6172@296190L238,6166@295681L747:MainActivity.kt#153vh0"
            )
            val isCurrent = centerEmojiOf(centerEmojiState) == emoji
            val shape = CircleShape
            // Example: when the state holds this emoji, the button gets dailySurfaceBright and a
            // 1.5 dp dailyPrimary border. Any other emoji gets dailySurfaceContainerHigh and no
            // border.
            val containerColor = if (isCurrent) dailySurfaceBright else dailySurfaceContainerHigh
            val border = if (isCurrent) {
                BorderStroke(1.5.dp, dailyPrimary)
            } else {
                null
            }
            // remember and the real composables run with this composer, as the map runs them
            emitWith(composer) {
            // Keyed on emoji, so the click action is built once and rebuilt only when the emoji at
            // this slot changes.
            val onEmojiClick = remember(emoji) { SelectQrEmojiAction(emoji, centerEmojiState) }
            Surface(
                onClick = onEmojiClick,
                modifier = Modifier.size(38.dp),
                shape = shape,
                color = containerColor,
                border = border
            ) {
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                ) {
                    Text(emoji, fontSize = 18.sp)
                }
            }
            }
            // Closes the group opened before the body; the start and end calls must stay paired or
            // the composer's group nesting breaks.
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
