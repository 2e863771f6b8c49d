/*
 * Turns pinch and drag gestures on the avatar crop view into updates of the shared scale and pan
 * state, and ignores them while an upload is in progress. The handler wraps
 * detectTransformGestures and sends each event's pan and zoom to a single step that clamps both.
 */
package com.brivato.daily

import android.graphics.Bitmap
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler

internal fun cropPanZoomHandler(
    isUploading: MutableState<Boolean>,
    scale: MutableFloatState,
    panOffset: MutableState<Offset>,
    sourceBitmap: Bitmap,
    baseScale: Float,
    viewfinderPx: Float,
): PointerInputEventHandler {
    return PointerInputEventHandler {
        detectTransformGestures { _, pan, zoom, _ ->
            cropPanZoomStep(
                isUploading, scale, panOffset, sourceBitmap, baseScale, viewfinderPx,
                pan, zoom,
            )
        }
    }
}

/**
 * detectTransformGestures 的手势处理：
 * ```
 * if (!isUploading) {
 *   scale = (scale * zoom).coerceIn(1f, 3.5f)
 *   panOffset = clampOffset(bitmap, baseScale, viewfinderPx, (panOffset + pan), scale)
 * }
 * ```
 */
private fun cropPanZoomStep(
    isUploading: MutableState<Boolean>,
    scale: MutableFloatState,
    panOffset: MutableState<Offset>,
    sourceBitmap: Bitmap,
    baseScale: Float,
    viewfinderPx: Float,
    pan: Offset,
    zoom: Float,
) {
    if (!isUploading.value) {
        // Zoom is a per-event multiplier: scale 3 with zoom 1.5 gives 4.5, which is capped to 3.5,
        // and the lower bound keeps the scale from dropping below 1.
        val newScale = (scale.floatValue * zoom).coerceIn(1f, 3.5f)
        scale.floatValue = newScale
        panOffset.value = clampOffset(
            sourceBitmap, baseScale, viewfinderPx,
            (panOffset.value + pan), newScale
        )
    }
}
