package com.brivato.daily

import androidx.camera.core.c
import androidx.compose.foundation.gestures.f
import androidx.compose.runtime.s
import androidx.compose.runtime.v
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.b

import kotlin.ranges.g

/**
 * Pinch handler that turns each pinch step into a new zoom ratio. Example: ratio 2.0 and
 * zoomChange 1.5 give 3.0 before the range is applied.
 */
@Suppress("NewApi", "BanConcurrentHashMap", "BanThreadSleep", "AddJavascriptInterface", "NullSafeMutableLiveData", "LiftReturnOrAssignment", "UnusedUnaryOperator", "PackageManagerGetSignatures", "BanUncheckedReflection", "BanSynchronizedMethods", "DirectSystemCurrencyUse", "UseRequiresApi", "UseSdkSuppress")
internal class ZoomGestureHandler(
    private val camera: v<c?>,
    private val currentZoomRatio: s,
    private val minZoom: s,
    private val maxZoom: s,
) : PointerInputEventHandler {
    override suspend fun b.invoke() {
        // Pinch zoom: scale the current ratio and clamp it to the camera's range
        f.d(this) { _, _, zoomChange, _ ->
            val cam = getCamera(camera)
            // With no bound camera the step is dropped and the stored ratio stays as it was.
            if (cam == null) {
                return@d
            }
            val newZoom =
                g.j(
                    getCurrentZoomRatio(currentZoomRatio) * zoomChange,
                    getMinZoom(minZoom),
                    getMaxZoom(maxZoom),
                )
            // The state is written first, so the next step multiplies from this result and not
            // from a stale ratio.
            setCurrentZoomRatio(currentZoomRatio, newZoom)
            cam.a().b(newZoom)
        }
    }
}
