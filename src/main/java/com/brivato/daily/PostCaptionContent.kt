/*
 * Shows a post's caption as small white text, cut to its first eight characters.
 */
package com.brivato.daily

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivato.daily.data.model.DailyPost

class PostCaptionContent(private val post: DailyPost) {

    @Composable
    fun Content() {
        // A null caption renders as an empty string. take(8) counts UTF-16 chars, so "Hello world"
        // shows as "Hello wo".
        Text(
            text = post.caption.orEmpty().take(8),
            color = Color.White,
            fontSize = 9.sp,
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
        )
    }
}
