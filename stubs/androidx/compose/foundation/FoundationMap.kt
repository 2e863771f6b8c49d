// Name map standing in for the app's shrunk build of Compose foundation, which can't be had: each
// one-letter name hands its calls to the real androidx.compose.foundation API. A Dp travels as a
// Float, a Color as its packed Long.
package androidx.compose.foundation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp

/** BorderStroke(width, brush) in its JVM form, with the constructor marker. */
fun d(width: Float, brush: Brush, marker: Any?) = BorderStroke(Dp(width), brush)

/** BackgroundKt */
object b {
    @JvmStatic fun b(modifier: Modifier, color: Long, shape: Shape) = modifier.background(Color(color.toULong()), shape)

    /** background(color, shape), shape defaulted (bit 1) to RectangleShape. */
    @JvmStatic fun c(modifier: Modifier, color: Long, shape: Shape?, mask: Int, marker: Any?) =
        b(modifier, color, if (mask and 2 != 0) RectangleShape else shape!!)
}

/** BorderKt */
object c {
    fun a(modifier: Modifier, border: BorderStroke, shape: Shape) = modifier.border(border, shape)
    fun b(modifier: Modifier, width: Float, color: Long, shape: Shape) =
        modifier.border(Dp(width), Color(color.toULong()), shape)
}

/** BorderStrokeKt */
object e {
    fun a(width: Float, color: Long) = BorderStroke(Dp(width), Color(color.toULong()))
}

/** ClickableKt: clickable(enabled, onClickLabel, role, interactionSource, onClick) with its default mask. */
object i {
    fun c(
        modifier: Modifier, enabled: Boolean, onClickLabel: String?, role: Role?,
        interactionSource: MutableInteractionSource?, onClick: () -> Unit, mask: Int, marker: Any?,
    ) = modifier.clickable(
        enabled = if (mask and 1 != 0) true else enabled,
        onClickLabel = if (mask and 2 != 0) null else onClickLabel,
        role = if (mask and 4 != 0) null else role,
        interactionSource = if (mask and 8 != 0) null else interactionSource,
        onClick = onClick,
    )
}
