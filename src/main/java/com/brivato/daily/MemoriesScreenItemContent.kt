/*
 * Renders one lazy-list item by picking a precomputed row of posts by index, with the caller
 * supplying the item scope and the row index. Tapping a card writes its post into
 * selectedDetailPost, and a delete request writes it into postToDelete. Both are MutableState
 * holders shared with whoever built this class.
 */
package com.brivato.daily

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brivato.daily.data.model.DailyPost

// Lays out one row of the memories grid: up to two cards side by side, padded with a spacer when the row holds one post.
internal class MemoriesScreenItemContent(
    private val items: List<List<DailyPost>>,
    private val viewModel: DailyViewModel,
    private val selectedDetailPost: MutableState<DailyPost?>,
    private val postToDelete: MutableState<DailyPost?>
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        rowIndex: Int
    ) {
        // Precondition: rowIndex must be inside items, and each row must be non-empty, because
        // rowPosts[0] is read without a check.
        val rowPosts = this@MemoriesScreenItemContent.items[rowIndex]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            MemoryGridCard(
                post = rowPosts[0],
                viewModel = this@MemoriesScreenItemContent.viewModel,
                onClick = androidx.compose.runtime.remember(rowPosts) {
                    // Keyed on rowPosts, so the handler is reused across recompositions until the
                    // row list changes. The other three handlers work the same way.
                    OpenFirstPostAction(rowPosts, this@MemoriesScreenItemContent.selectedDetailPost)
                },
                onDeleteRequest = androidx.compose.runtime.remember(rowPosts) {
                    DeleteFirstPostAction(rowPosts, this@MemoriesScreenItemContent.postToDelete)
                },
                modifier = Modifier
                    .weight(1f)
            )
            // Both branches use weight(1f), so a row with one post gives its card half the width,
            // with the spacer taking the other half.
            if (rowPosts.size > 1) MemoryGridCard(
                post = rowPosts[1],
                viewModel = this@MemoriesScreenItemContent.viewModel,
                onClick = androidx.compose.runtime.remember(rowPosts) {
                    // Index 1 is only read inside this branch, which the size check guards.
                    OpenSecondPostAction(rowPosts, this@MemoriesScreenItemContent.selectedDetailPost)
                },
                onDeleteRequest = androidx.compose.runtime.remember(rowPosts) {
                    DeleteSecondPostAction(rowPosts, this@MemoriesScreenItemContent.postToDelete)
                },
                modifier = Modifier
                    .weight(1f)
            ) else androidx.compose.foundation.layout.Spacer(
                modifier = Modifier
                    .weight(1f)
            )
        }
    }
}
