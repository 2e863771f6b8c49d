/*
 * Callback that marks the first post of a pair for deletion by setting the shared state.
 */
package com.brivato.daily

import com.brivato.daily.data.model.DailyPost

internal class DeleteFirstPostAction(
    private val pair: List<DailyPost>,
    private val postToDelete: androidx.compose.runtime.MutableState<DailyPost?>
) : () -> Unit {
    override fun invoke() {
        postToDelete.value = pair[0]
    }
}
