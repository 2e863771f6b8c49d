/*
 * Callback that opens the first post of a pair by setting the selected-detail state.
 */
package com.brivato.daily

import com.brivato.daily.data.model.DailyPost

internal class OpenFirstPostAction(
    private val pair: List<DailyPost>,
    private val selectedDetailPost: androidx.compose.runtime.MutableState<DailyPost?>
) : () -> Unit {
    override fun invoke() {
        selectedDetailPost.value = pair[0]
    }
}
