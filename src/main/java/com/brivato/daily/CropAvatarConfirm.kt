/*
 * Passes bytes to onConfirm; its callback clears isUploading whatever Boolean it receives.
 */
package com.brivato.daily

import androidx.compose.runtime.MutableState

internal fun confirmCropAvatar(
    onConfirm: (ByteArray, (Boolean) -> Unit) -> Unit,
    bytes: ByteArray,
    isUploading: MutableState<Boolean>,
) {
    onConfirm(bytes) {
        isUploading.value = false
    }
}
