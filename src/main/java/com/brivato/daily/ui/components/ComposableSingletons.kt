package com.brivato.daily.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivato.daily.ui.theme.dailyOnSurface
import com.brivato.daily.ui.theme.dailyOutlineVariant

/**
 * Fixed parts of the legal document sheet, held as vals in an object so each lambda is built once
 * and the same instance is reused. The drag handle is a 36 by 4 dp bar clipped to a circle shape,
 * giving rounded ends.
 * Named apart from ComposableSingletons$LegalDocumentSheetKt, which the Compose compiler generates.
 */
object LegalDocumentSheetSingletons {
  // Drag handle at the top of the legal document sheet
  internal val dragHandle: @Composable () -> Unit = {
    Box(
      modifier = Modifier
        .padding(top = 12.dp, bottom = 8.dp)
        .width(36.dp)
        .height(4.dp)
        .clip(CircleShape)
        .background(dailyOutlineVariant.copy(alpha = 0.5f))
    )
  }

  // Close icon
  internal val closeIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.Close,
      contentDescription = "Close",
      modifier = Modifier.size(18.dp),
      tint = dailyOnSurface
    )
  }

  // Label of the close button
  internal val closeButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "Close", fontSize = 14.sp, fontWeight = FontWeight.Medium)
  }
}
