/*
 * Adds each horizontal drag amount to dragOffset. When the drag ends, a total beyond 90 in either
 * direction moves currentDeckIndex by exactly one: a negative total moves it up and a positive
 * total moves it down. The offset is then reset, as it also is on cancel. Example: moves of -40
 * and -60 sum to -100, so the index goes up by one. A total of exactly 90 or -90 changes nothing.
 */
package com.brivato.daily

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class MainFeedDragHandler(
    private val dragOffset: MutableFloatState,
    private val currentDeckIndex: MutableIntState
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectHorizontalDragGestures(
            onDragEnd = {
                // A drag past the threshold moves to the next or previous deck card
                if (dragOffset.floatValue < -90.0f) {
                    currentDeckIndex.intValue = currentDeckIndex.intValue + 1
                } else if (dragOffset.floatValue > 90.0f) {
                    currentDeckIndex.intValue = currentDeckIndex.intValue - 1
                }
                dragOffset.floatValue = 0.0f
            },
            onDragCancel = {
                dragOffset.floatValue = 0.0f
            }
        ) { _, dragAmount ->
            dragOffset.floatValue = dragOffset.floatValue + dragAmount
        }
    }
}
