/*
 * Draws one friend as a clickable row in a lazy list: a circular avatar, the friend's name and
 * handle, and a checkbox, with a tinted background while the friend is selected. Selection lives
 * entirely in the caller's MutableState, which holds a set of ids. The row reads that set during
 * composition and writes a new set on each toggle, so every row sharing the state recomposes when
 * any of them changes. The caller must pass an index within items.
 */
package com.brivato.daily

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.ui.theme.DailyOnSurface
import com.brivato.daily.ui.theme.DailyOutline
import com.brivato.daily.ui.theme.DailyPrimary
import com.brivato.daily.ui.theme.DailySurfaceContainerHigh
import com.brivato.daily.ui.theme.DailySurfaceContainerHighest

/**
 * One selectable friend row in the camera screen's custom audience list.
 * Tapping the row or the checkbox toggles the friend's id in the selected set.
 */
@Composable
internal fun LazyItemScope.CameraFriendItem(
    items: List<FriendItem>,
    selectedCustomFriendIdsDelegate: MutableState<Set<String>>,
    index: Int,
) {
    // Direct indexing throws IndexOutOfBoundsException for an index outside items; the friend's id
    // is the key used in the shared selection set.
    val friend = items[index]

    // Read during composition, so this value stays fixed for the lambdas below until the state
    // changes and the row recomposes.
    val isSelected =
        selectedCustomFriendIdsDelegate.value.contains(friend.id)
    Row(
        modifier =
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(
                if (isSelected) DailyPrimary.copy(alpha = 0.12f) else DailySurfaceContainerHigh,
            )
            .clickable(
                onClick = {
                    selectedCustomFriendIdsDelegate.value =
                        if (isSelected) {
                            // Set minus returns a new set, so assigning it changes the state's
                            // value and triggers recomposition; removing an id that is not present
                            // leaves the contents unchanged.
                            selectedCustomFriendIdsDelegate.value - friend.id
                        } else {
                            // Set plus ignores duplicates: adding an id that is already present,
                            // as in {a} + a, still gives {a}.
                            selectedCustomFriendIdsDelegate.value + friend.id
                        }
                },
            )
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier =
                Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(
                        color = DailySurfaceContainerHighest,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                val avatarUrl = friend.avatarUrl
                // Null, empty and whitespace-only URLs all fall back to the initial letter instead
                // of loading an image.
                if (avatarUrl.isNullOrBlank()) {
                    // Uses the first character in upper case, so the name "maya" shows "M"; an
                    // empty name has no first character, so "F" is shown.
                    Text(
                        text =
                        friend.name.firstOrNull()?.toString()?.uppercase()
                            ?: "F",
                        color = DailyOnSurface,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                    )
                } else {
                    // Loads the URL checked above; Crop fills the 36 dp circle and cuts off
                    // whatever extends past it.
                    AsyncImage(
                        model = friend.avatarUrl,
                        contentDescription = friend.name,
                        modifier =
                        Modifier
                            .fillMaxSize()
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop,
                    )
                }
            }
            Spacer(modifier = Modifier.width(10.dp))
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = friend.name,
                    color = DailyOnSurface,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                )
                Text(
                    text = friend.handle,
                    color = DailyOutline,
                    fontSize = 11.sp,
                )
            }
        }
        // Decides from the checked argument that the Checkbox passes, rather than from isSelected,
        // but both paths reach the same set because checked is always the opposite of the current
        // state.
        Checkbox(
            checked = isSelected,
            onCheckedChange = { checked ->
                selectedCustomFriendIdsDelegate.value =
                    if (checked) {
                        selectedCustomFriendIdsDelegate.value + friend.id
                    } else {
                        selectedCustomFriendIdsDelegate.value - friend.id
                    }
            },
            colors = CheckboxDefaults.colors(
                checkedColor = DailyPrimary,
                uncheckedColor = DailyOutline,
            ),
        )
    }
}
