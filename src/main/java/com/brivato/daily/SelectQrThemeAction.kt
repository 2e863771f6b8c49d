package com.brivato.daily

import androidx.compose.runtime.t

/**
 * Bound to one theme index; invoking passes it to setQrThemeIndex.
 */
internal class SelectQrThemeAction(
    private val idx: Int,
    private val selectedThemeIndex: t
) : () -> kotlin.g0 {
    override fun invoke() = setQrThemeIndex(selectedThemeIndex, idx)
}
