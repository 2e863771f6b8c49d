/*
 * Click action that records this post as the selected pinned post; a post whose id is null leaves
 * the selection unchanged.
 */
package com.brivato.daily

import androidx.compose.runtime.MutableState
import com.brivato.daily.data.model.DailyPost

internal class PinnedPostAction(
    private val post: DailyPost,
    private val selectedPinnedPostId: MutableState<String?>,
    ) : () -> Unit {
        override fun invoke() {
            post.id?.let { selectedPinnedPostId.value = it }
        }
    }
