package com.brivato.daily

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivato.daily.ui.theme.DailyOnPrimary
import com.brivato.daily.ui.theme.DailyOnSurface

/**
 * Label of a category filter chip on the friends list: emoji prefix, category and how many friends
 * it holds, in bold on the primary fill when selected (as the app's other filter chips).
 */
internal fun CategoryFilterChipLabel(prefix: String, cat: String, count: Int, isSelected: Boolean): @Composable () -> Unit = {
    Box(Modifier.fillMaxHeight().padding(horizontal = 14.dp), contentAlignment = Alignment.Center) {
        Text(
            "$prefix$cat ($count)",
            color = if (isSelected) DailyOnPrimary else DailyOnSurface,
            fontSize = 12.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
        )
    }
}
