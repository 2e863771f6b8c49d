/*
 * Crops the bitmap to the viewfinder area at the current zoom and pan into 512-pixel avatar bytes,
 * then passes them on for confirmation.
 */
package com.brivato.daily

import android.graphics.Bitmap
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun cropAvatarAndUpload(
    sourceBitmap: Bitmap,
    viewfinderPx: Float,
    scale: MutableFloatState,
    panOffset: MutableState<Offset>,
    onConfirm: (ByteArray, (Boolean) -> Unit) -> Unit,
    isUploading: MutableState<Boolean>,
) {
    val outputBytes =
        cropAvatarBitmap(
            sourceBitmap,
            scale.floatValue,
            panOffset.value,
            viewfinderPx,
            avatarOutputPx = 512,
        )
    // Confirmation runs on the main thread, because it receives the caller's callback and the
    // Compose uploading state.
    withContext(Dispatchers.Main) { confirmCropAvatar(onConfirm, outputBytes, isUploading) }
}
