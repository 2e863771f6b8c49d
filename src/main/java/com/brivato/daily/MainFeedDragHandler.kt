package com.brivato.daily

import androidx.compose.foundation.gestures.a
import androidx.compose.runtime.s
import androidx.compose.runtime.t
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.b

/**
 * Drag handler for the deck: a release past 90 units either way steps the card index by one.
 */
internal class MainFeedDragHandler(
    private val dragOffset: s,
    private val currentDeckIndex: t
) : PointerInputEventHandler {
    override suspend fun b.invoke() {
        a.e(
            this,
            onDragEnd = {
                // A drag past the threshold moves to the next or previous deck card
                if (dragOffset.b() < -90.0f) {
                    currentDeckIndex.setValue(currentDeckIndex.b() + 1)
                } else if (dragOffset.b() > 90.0f) {
                    currentDeckIndex.setValue(currentDeckIndex.b() - 1)
                }
                dragOffset.setValue(0.0f)
            },
            onDragCancel = {
                dragOffset.setValue(0.0f)
            }
        ) { _, dragAmount ->
            dragOffset.setValue(dragOffset.b() + dragAmount)
        }
    }
}
