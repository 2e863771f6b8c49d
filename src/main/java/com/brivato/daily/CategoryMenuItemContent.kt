/*
 * Draws the category menu entry as a row with a leading glyph, a 10 dp gap and a label. Both the
 * glyph and the label depend on whether the friend's category is null.
 */
package com.brivato.daily

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.ui.theme.DailyOnSurface

// Menu row for setting or changing the friend's category; shows the current one if set.
internal class CategoryMenuItemContent(
    private val existingFriend: FriendItem,
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // This uses the same null test as the label, so the glyph and the text always match:
            // one glyph when a category is set, another when it is not.
            Text(
                text = if (existingFriend.category != null) "\ud83c\udff7\ufe0f" else "\u2795",
                fontSize = 14.sp,
            )
            Spacer(modifier = Modifier.width(10.dp))
            // A category of Work, for example, reads "Change Category (Work)".
            Text(
                text = if (existingFriend.category != null) {
                    "Change Category (" + existingFriend.category + ")"
                } else {
                    "Set Category"
                },
                color = DailyOnSurface,
                fontSize = 13.sp,
            )
        }
    }
}
