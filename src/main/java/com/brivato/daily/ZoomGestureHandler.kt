/*
 * Feeds transform gestures into camera zoom, ignoring pan, centroid and rotation and using only
 * each event's zoom factor. The ratio lives in shared float state next to the min and max bounds.
 * It is written there before the camera is told, so each event multiplies from the last clamped
 * value.
 */
package com.brivato.daily

import androidx.camera.core.Camera
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

@Suppress("NewApi", "BanConcurrentHashMap", "BanThreadSleep", "AddJavascriptInterface", "NullSafeMutableLiveData", "LiftReturnOrAssignment", "UnusedUnaryOperator", "PackageManagerGetSignatures", "BanUncheckedReflection", "BanSynchronizedMethods", "DirectSystemCurrencyUse", "UseRequiresApi", "UseSdkSuppress")
internal class ZoomGestureHandler(
    private val camera: MutableState<Camera?>,
    private val currentZoomRatio: MutableFloatState,
    private val minZoom: MutableFloatState,
    private val maxZoom: MutableFloatState,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Pinch zoom: scale the current ratio and clamp it to the camera's range
        detectTransformGestures { _, _, zoomChange, _ ->
            val cam = getCamera(camera)
            // While the camera state is null, the event is dropped and the stored ratio stays as
            // it is.
            if (cam == null) {
                return@detectTransformGestures
            }
            // With range 1.0 to 8.0, ratio 2.0 and zoomChange 1.5 give 3.0, while 6.0 times 1.5
            // clamps to 8.0; coerceIn throws if the minimum exceeds the maximum.
            val newZoom =
                (getCurrentZoomRatio(currentZoomRatio) * zoomChange).coerceIn(
                    getMinZoom(minZoom),
                    getMaxZoom(maxZoom),
                )
            setCurrentZoomRatio(currentZoomRatio, newZoom)
            cam.cameraControl.setZoomRatio(newZoom)
        }
    }
}
