/*
 * Draws one cell of an emoji picker. It looks up the item by index, shows its emoji in a rounded,
 * filled box, and reports that emoji to the selection callback when tapped.
 */
package com.brivato.daily

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivato.daily.ui.theme.DailySurfaceContainerHigh

class EmojiPickerItemContent(
    private val items: List<EmojiItem>,
    private val onEmojiSelected: (String) -> Unit
) {
    
    @Composable
    fun Content(itemIndex: Int) {
        // itemIndex must be within 0 until items.size, or the list lookup throws.
        val item = items[itemIndex]
        val itemEmoji = item.emoji
        // The click lambda is remembered per callback and item, so recompositions with the same
        // pair reuse one instance.
        val onClick = remember(onEmojiSelected, item) { { onEmojiSelected(item.emoji) } }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(DailySurfaceContainerHigh)
                .clickable { onClick() },
            contentAlignment = Alignment.Center
        ) {
            Text(text = itemEmoji, fontSize = 28.sp)
        }
    }
}
