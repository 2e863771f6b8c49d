/*
 * Renders one pill-shaped chip for a duration choice, where each item pairs an integer duration
 * with its display label. Selection is plain integer equality against a shared MutableIntState.
 * Tapping a chip writes its duration into that state, so every chip restyles on recomposition.
 */
package com.brivato.daily

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivato.daily.ui.theme.dailyOnSurface
import com.brivato.daily.ui.theme.dailyPrimary
import com.brivato.daily.ui.theme.dailySurfaceContainerHigh

class WidgetDurationItem(
    private val items: List<Pair<Int, String>>,
    private val selectedDurationDelegate: MutableIntState
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val duration = items[index].first
        val label = items[index].second
        // With the item (15, "15 min") and state 15, this chip is selected. If two items share a
        // duration, both show as selected.
        val selected = selectedDurationDelegate.intValue == duration

        Surface(
            onClick = {
                selectedDurationDelegate.intValue = duration
            },
            modifier = Modifier.height(32.dp),
            shape = CircleShape,
            color = if (selected) dailyPrimary else dailySurfaceContainerHigh
        ) {
            Text(
                modifier = Modifier.padding(horizontal = 12.dp),
                text = label,
                color = if (selected) MaterialTheme.colorScheme.surfaceContainerLowest else dailyOnSurface,
                fontSize = 11.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                maxLines = 1
            )
        }
    }
}
