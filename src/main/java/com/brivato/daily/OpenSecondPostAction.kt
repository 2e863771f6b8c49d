/*
 * Callback that opens the second post of a pair; the list needs at least two posts.
 */
package com.brivato.daily

import com.brivato.daily.data.model.DailyPost

internal class OpenSecondPostAction(
    private val pair: List<DailyPost>,
    private val selectedDetailPost: androidx.compose.runtime.MutableState<DailyPost?>
) : () -> Unit {
    override fun invoke() {
        selectedDetailPost.value = pair[1]
    }
}
