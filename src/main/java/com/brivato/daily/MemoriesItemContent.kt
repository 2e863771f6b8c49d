/*
 * Renders one lazy-list row by looking up the post at the index and showing it as a memory card.
 * Tapping the card opens the post in detail, and its delete action marks the post for deletion.
 */
package com.brivato.daily

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.brivato.daily.data.model.DailyPost

internal class MemoriesItemContent(
    private val items: List<DailyPost>,
    private val viewModel: DailyViewModel,
    private val selectedDetailPost: MutableState<DailyPost?>,
    private val postToDelete: MutableState<DailyPost?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val post = items[index]
        MemoryPostCard(
            post,
            viewModel,
            remember(post) { { selectedDetailPost.value = post } },
            remember(post) { { postToDelete.value = post } }
        )
    }
}
