/*
 * Draws a post thumbnail from shared state. It shows the cropped image once a signed URL has
 * arrived, and short text before that. A round check badge sits on top when the post is selected.
 */
package com.brivato.daily

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.brivato.daily.data.model.DailyPost
import com.brivato.daily.ui.theme.DailyOnPrimary
import com.brivato.daily.ui.theme.DailyOnSurface
import com.brivato.daily.ui.theme.DailyPrimary

internal class PostThumbnailContent(
    private val post: DailyPost,
    private val isSelected: Boolean,
    private val signedUrl: MutableState<String?>,
    ) {
        @Composable
        operator fun invoke() {
            Box(modifier = Modifier.fillMaxSize()) {
                // Reading the state here subscribes this composable to it, so the thumbnail
                // recomposes and switches to the image as soon as a non-null URL is written. The
                // local copy also lets the null check smart-cast.
                val resolvedSignedUrl = signedUrl.value
                if (resolvedSignedUrl != null) {
                    AsyncImage(
                        model = resolvedSignedUrl,
                        contentDescription = post.caption,
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(12.dp)),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    // Caption preview (or a camera glyph) until the signed URL is available
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // A non-null caption is cut to its first six characters, so "Morning run"
                        // becomes "Mornin"; a null caption shows the fixed fallback string
                        // instead.
                        Text(
                            text = post.caption?.take(6) ?: "\uD83D\uDCF7",
                            color = DailyOnSurface,
                            fontSize = 10.sp,
                        )
                    }
                }
                // The badge is the Box's last child, so it is drawn above the image or the text.
                if (isSelected) {
                    // RoundedCornerShape(50) gives a 50 percent corner radius, which turns the 16
                    // dp square into a circle placed 3 dp inside the top-end corner.
                    Surface(
                        modifier = Modifier
                            .align(alignment = Alignment.TopEnd)
                            .padding(all = 3.dp)
                            .size(16.dp),
                        color = DailyPrimary,
                        shape = RoundedCornerShape(50),
                        content = {
                            Icon(
                                imageVector = Icons.Default.Check,
                                contentDescription = null,
                                tint = DailyOnPrimary,
                            )
                        },
                    )
                }
            }
        }
    }
