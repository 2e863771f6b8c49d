/*
 * Renders a small text label with horizontal padding, centred in its box. Its color and weight
 * follow the selection flag: bold in the on-primary color when selected, and normal weight in the
 * on-surface color otherwise.
 */
package com.brivato.daily

import androidx.compose.foundation.layout.Box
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

internal class WidgetLabelContent(
    private val isSelected: Boolean,
    private val label: String,
    ) {
        @Composable
        operator fun invoke() {
            Box(
                modifier = Modifier.padding(horizontal = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                // The color and the weight both branch on the same isSelected value, so they
                // always change together; the label text is shown exactly as given, with no
                // truncation.
                Text(
                    text = label,
                    color = if (isSelected) {
                        DailyOnPrimary
                    } else {
                        DailyOnSurface
                    },
                    fontSize = 11.sp,
                    fontWeight = if (isSelected) {
                        FontWeight.Bold
                    } else {
                        FontWeight.Normal
                    },
                )
            }
        }
    }
