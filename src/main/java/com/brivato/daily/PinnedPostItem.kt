/*
 * Draws a 66 dp square tile for one pinned post, loads its thumbnail through the view model and
 * toggles a shared selected-post id on tap. The bitmap lives in remembered state that starts
 * empty. A launched effect fills it, and until then the tile shows the caption's first letter. All
 * tiles share one nullable selected id, so selecting a tile deselects the one selected before it.
 * The border and the letter color follow that selection.
 */
package com.brivato.daily

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivato.daily.data.model.DailyPost
import com.brivato.daily.ui.theme.dailyOnSurface
import com.brivato.daily.ui.theme.dailyOutlineVariant
import com.brivato.daily.ui.theme.dailyPrimary
import com.brivato.daily.ui.theme.dailySurfaceContainerHigh

class PinnedPostItem(
    private val items: List<DailyPost>,
    private val viewModel: DailyViewModel,
    private val selectedPinnedPostIdDelegate: MutableState<String?>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val post = items[index]
        val selected = selectedPinnedPostIdDelegate.value == post.id
        // Keyed on imagePath so that a new path starts from null, instead of showing the previous
        // post's bitmap while the new one loads.
        val imageBitmap = remember(post.imagePath) { mutableStateOf<ImageBitmap?>(null) }
        // Load the thumbnail whenever the post's image path changes
        LaunchedEffect(post.imagePath) {
            // The effect restarts whenever imagePath changes. A null result leaves the letter
            // placeholder in place.
            imageBitmap.value = viewModel.loadPostImage(post)
        }

        Surface(
            onClick = {
                selectedPinnedPostIdDelegate.value = if (selectedPinnedPostIdDelegate.value == post.id) null else post.id
            },
            modifier = Modifier.size(66.dp),
            shape = RoundedCornerShape(12.dp),
            color = dailySurfaceContainerHigh,
            border = if (selected) BorderStroke(
                2.dp,
                dailyPrimary
            ) else BorderStroke(1.dp, dailyOutlineVariant.copy(alpha = 0.30f))
        ) {
            when (val image = imageBitmap.value) {
                null -> {
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier.fillMaxSize().background(Color.Transparent)
                    ) {
                        Text(
                            text = post.caption.orEmpty().take(1).uppercase(),
                            color = if (selected) dailyPrimary else dailyOnSurface,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }

                else -> {
                    Image(
                        bitmap = image,
                        contentDescription = post.caption,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        }
    }
}
