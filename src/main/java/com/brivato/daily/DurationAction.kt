/*
 * Click action that writes its fixed minute count into the selected-duration int state.
 */
package com.brivato.daily

import androidx.compose.runtime.MutableIntState

internal class DurationAction(
    private val mins: Int,
    private val selectedDuration: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        selectedDuration.intValue = mins
    }
}
