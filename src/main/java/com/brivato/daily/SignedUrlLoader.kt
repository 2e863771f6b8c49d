/*
 * Suspends while it fetches a signed URL for the post's image path, then writes the result into
 * Compose state.
 */
package com.brivato.daily

import androidx.compose.runtime.MutableState
import com.brivato.daily.data.model.DailyPost

internal suspend fun loadSignedUrl(
    viewModel: DailyViewModel,
    post: DailyPost,
    signedUrl: MutableState<String?>,
) {
    signedUrl.value = viewModel.getSignedDailyUrl(post.imagePath)
}
