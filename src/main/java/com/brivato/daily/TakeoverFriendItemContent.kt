/*
 * Renders one friend entry from a list as a rounded card with a thin, faint outline, and puts a
 * TakeoverDestinationItem inside it. The list, post, view model, context and dismiss callback are
 * fixed when the object is built. Each call only picks a friend by index and passes the shared
 * values through unchanged, so one instance can serve as an indexed item callback.
 */
package com.brivato.daily

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brivato.daily.data.model.DailyPost
import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.ui.theme.DailyOutlineVariant
import com.brivato.daily.ui.theme.DailySurfaceContainerHigh

internal class FriendItemContent(
    private val items: List<FriendItem>,
    private val post: DailyPost,
    private val viewModel: DailyViewModel,
    private val context: Context,
    private val onDismiss: () -> Unit,
    ) {
        @Composable
        operator fun invoke(
            index: Int,
        ) {
            // index must lie between 0 and items.size - 1, because List.get throws
            // IndexOutOfBoundsException for any other value.
            val item = items.get(index)
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                color = DailySurfaceContainerHigh,
                tonalElevation = 0.dp,
                shadowElevation = 0.dp,
                border = BorderStroke(
                    width = 1.dp,
                    color = DailyOutlineVariant.copy(alpha = 0.3f)
                ),
                content = { TakeoverDestinationItem(
                    post = post,
                    viewModel = viewModel,
                    friend = item,
                    context = context,
                    onDismiss = onDismiss,
                )(currentComposer, 0) },
            )
        }
    }
