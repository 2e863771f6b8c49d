// Name map standing in for the app's shrunk build of Compose foundation, which can't be had: each
// one-letter name hands its calls to the real androidx.compose.foundation.gestures API.
package androidx.compose.foundation.gestures

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

/** DragGestureDetectorKt: the deck is swiped sideways, left for the next card. */
object a {
    suspend fun e(
        scope: PointerInputScope,
        onDragStart: (Offset) -> Unit = {},
        onDragEnd: () -> Unit = {},
        onDragCancel: () -> Unit = {},
        onHorizontalDrag: (PointerInputChange, Float) -> Unit,
    ) = scope.detectHorizontalDragGestures(onDragStart, onDragEnd, onDragCancel, onHorizontalDrag)
}

/** TransformGestureDetectorKt */
object f {
    suspend fun d(
        scope: PointerInputScope,
        panZoomLock: Boolean = false,
        onGesture: (centroid: Offset, pan: Offset, zoom: Float, rotation: Float) -> Unit,
    ) = scope.detectTransformGestures(panZoomLock, onGesture)
}
