/*
 * Callback that marks the second post of a pair for deletion; the list needs at least two posts.
 */
package com.brivato.daily

import com.brivato.daily.data.model.DailyPost

internal class DeleteSecondPostAction(
    private val pair: List<DailyPost>,
    private val postToDelete: androidx.compose.runtime.MutableState<DailyPost?>
) : () -> Unit {
    override fun invoke() {
        postToDelete.value = pair[1]
    }
}
