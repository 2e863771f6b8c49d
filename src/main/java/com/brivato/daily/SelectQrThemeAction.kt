/*
 * Zero-argument callback handing its stored idx and selectedThemeIndex state to setQrThemeIndex on
 * each call.
 */
package com.brivato.daily

import androidx.compose.runtime.MutableIntState

internal class SelectQrThemeAction(
    private val idx: Int,
    private val selectedThemeIndex: MutableIntState
) : () -> Unit {
    override fun invoke() = setQrThemeIndex(selectedThemeIndex, idx)
}
