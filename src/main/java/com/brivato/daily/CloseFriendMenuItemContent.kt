/*
 * Draws the close-friend menu entry as a row with an 18 dp star icon, a 10 dp gap and a label. The
 * icon shape, its tint and the label all read isCloseFriend from the same captured friend, so they
 * always agree.
 */
package com.brivato.daily

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.ui.theme.DailyOnSurface
import com.brivato.daily.ui.theme.DailyOutline
import com.brivato.daily.ui.theme.DailyPrimary

// Menu row that toggles the close-friend state, with an icon reflecting the current state.
internal class CloseFriendMenuItemContent(
    private val existingFriend: FriendItem,
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A close friend gets a filled star in the primary tint; anyone else gets an outlined
            // star in the outline tint.
            Icon(
                imageVector = if (existingFriend.isCloseFriend) Icons.Filled.Star else Icons.Filled.StarBorder,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = if (existingFriend.isCloseFriend) DailyPrimary else DailyOutline,
            )
            Spacer(modifier = Modifier.width(10.dp))
            // The label names the action a tap performs, so it is the reverse of the current
            // state.
            Text(
                text = if (existingFriend.isCloseFriend) "Remove Close Friend" else "Make Close Friend",
                color = DailyOnSurface,
                fontSize = 13.sp,
            )
        }
    }
}
