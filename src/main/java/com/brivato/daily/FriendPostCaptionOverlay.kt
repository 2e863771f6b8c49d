package com.brivato.daily

import androidx.compose.runtime.Composable
import com.brivato.daily.data.model.DailyPost

/** The caption strip over a post in the pin picker: the caption's start in small white text. */
internal fun FriendPostCaptionOverlay(post: DailyPost): @Composable () -> Unit = { PostCaptionContent(post).Content() }
