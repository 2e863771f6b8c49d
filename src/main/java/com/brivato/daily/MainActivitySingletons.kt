package com.brivato.daily

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivato.daily.ui.theme.DailyError
import com.brivato.daily.ui.theme.DailyOnPrimaryContainer
import com.brivato.daily.ui.theme.DailyOnSurface
import com.brivato.daily.ui.theme.DailyOutline

/**
 * The fixed pieces of the screens' menus and buttons (labels and icons that capture nothing), kept
 * once as composable lambdas; the screens' pieces in other files hand them to menus, buttons and
 * badges as content.
 */
internal object MainActivitySingletons {
    val friendMenuButtonIcon = content {
        Icon(Icons.Filled.MoreVert, contentDescription = "More", tint = DailyOutline)
    }
    val pinToWidgetLabel = content { MenuLabel("\ud83d\udccc", "Pin to Their Widget", DailyOnSurface) }
    val removeFriendLabel = content { MenuLabel("\u274c", "Remove Friend", DailyError) }
    val blockFriendLabel = content { MenuLabel("\ud83d\udeab", "Block", DailyError) }
    val takeoverCategoryBadge = content {
        Text("Pin all", Modifier.padding(horizontal = 10.dp, vertical = 4.dp), DailyOnPrimaryContainer, fontSize = 11.sp)
    }
    val acceptLabel = buttonContent { ButtonLabel("Accept") }
    val declineLabel = buttonContent { ButtonLabel("Decline") }
    val addFriendButtonLabel = buttonContent { ButtonLabel("Add") }
    val pinButtonLabel = buttonContent { ButtonLabel("Pin") }
    val unblockButtonLabel = buttonContent { ButtonLabel("Unblock") }

    // Handed over in their JVM form. The cast is unchecked: a composable lambda object is a
    // Function2 and a Function3 at once, and a Kotlin cast to a function type would want arity 2.
    @Suppress("UNCHECKED_CAST")
    private fun <T> lowered(body: Any) = body as T

    private fun content(body: @Composable () -> Unit) = lowered<(Composer, Int) -> Unit>(body)

    private fun buttonContent(body: @Composable RowScope.() -> Unit) = lowered<(RowScope, Composer, Int) -> Unit>(body)
}

/** One menu row's label: an emoji, then the text. */
@Composable
internal fun MenuLabel(emoji: String, text: String, color: Color) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(emoji, fontSize = 14.sp)
        Spacer(Modifier.width(10.dp))
        Text(text, color = color, fontSize = 13.sp)
    }
}

@Composable
private fun ButtonLabel(text: String) {
    Text(text, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
}
