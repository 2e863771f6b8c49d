/*
 * Click action that stores its fixed key as the selected overlay display, replacing any earlier
 * choice.
 */
package com.brivato.daily

import androidx.compose.runtime.MutableState

internal class OverlayDisplayAction(
    private val key: String,
    private val selectedOverlayDisplay: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        selectedOverlayDisplay.value = key
    }
}
