/*
 * Fetches a signed URL for the post's image path from the view model and stores it in the given
 * state.
 */
package com.brivato.daily

import androidx.compose.runtime.MutableState
import com.brivato.daily.data.model.DailyPost

internal suspend fun loadFriendPostSignedUrl(
    viewModel: DailyViewModel,
    post: DailyPost,
    signedUrl: MutableState<String?>,
    ) {
    val url = viewModel.getSignedDailyUrl(post.imagePath)
    signedUrl.value = url
}
