/*
 * Renders one pill-shaped category chip for a lazy list row and keeps the chosen category in a
 * shared MutableState<String> that every chip reads and writes. The chip looks up its label by
 * index and checks that state to decide if it is selected. On tap it writes the new choice back,
 * so recomposition restyles all chips together. The "All" entry is stored as an empty string
 * rather than as its label.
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
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivato.daily.ui.theme.dailyOnSurface
import com.brivato.daily.ui.theme.dailyPrimary
import com.brivato.daily.ui.theme.dailySurfaceContainerHigh

class FilterItem(
    private val items: List<String>,
    private val selectedFilterValueDelegate: MutableState<String>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // index must be within items, or the lookup throws.
        val category = items[index]
        // A blank state or the literal "All" selects the All chip. Other labels match without
        // regard to case, so state "news" selects the chip "News".
        val selected = if (category == "All") selectedFilterValueDelegate.value.isBlank() || selectedFilterValueDelegate.value == "All" else selectedFilterValueDelegate.value.equals(category, ignoreCase = true)

        Surface(
            onClick = {
                selectedFilterValueDelegate.value = if (category == "All") "" else category
            },
            modifier = Modifier.height(32.dp),
            shape = CircleShape,
            color = if (selected) dailyPrimary else dailySurfaceContainerHigh
        ) {
            Text(
                modifier = Modifier.padding(horizontal = 12.dp),
                text = category,
                color = if (selected) MaterialTheme.colorScheme.surfaceContainerLowest else dailyOnSurface,
                fontSize = 11.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                maxLines = 1
            )
        }
    }
}
