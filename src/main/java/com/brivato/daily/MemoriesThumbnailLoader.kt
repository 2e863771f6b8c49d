/*
 * Starts one child coroutine per day in the given scope and returns without waiting for them. Each
 * result lands in the shared day-to-URL state.
 */
package com.brivato.daily

import androidx.compose.runtime.MutableState
import com.brivato.daily.data.model.DailyPost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Launches one coroutine per day that fetches a signed thumbnail URL for the day's first post.
internal class MemoriesThumbnailLoader(
    private val chunk: List<Map.Entry<Int, List<DailyPost>>>,
    private val viewModel: DailyViewModel,
    private val dayThumbnails: MutableState<Map<Int, String>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        chunk.forEach { (day, dayPosts) ->
            scope.launch {
                // A day with no posts gets no thumbnail.
                val firstPost = dayPosts.firstOrNull() ?: return@launch
                val path = firstPost.imagePath
                val url = viewModel.getSignedDailyUrl(path)
                // A null URL is dropped; otherwise += writes a new map to the state.
                if (url != null) dayThumbnails.value += day to url
            }
        }
    }
}
