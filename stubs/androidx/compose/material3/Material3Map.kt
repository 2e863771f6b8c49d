// Name map standing in for the app's shrunk build of Compose material3, which can't be had: each
// one-letter name hands its calls to the real androidx.compose.material3 API. A composable called
// with the caller's composer runs the real one with it; bit n of the $default int marks parameter n
// as defaulted, and then it takes the real default. Parameters the files always default are left
// out of the real call for the same reason. A Dp travels as a Float, a Color as its packed Long, a
// TextUnit as its packed Long.
package androidx.compose.material3

import androidx.compose.ComposeCalls
import androidx.compose.emitWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.i

private fun color(packed: Long) = Color(packed.toULong())

private fun given(default: Int, bit: Int) = default and (1 shl bit) == 0

/**
 * A content lambda in the composable type the real composable takes. The cast is unchecked: a
 * Kotlin cast to a function type checks the arity, and a composable lambda object reports 2 whatever
 * its type.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> lowered(lambda: Any): T = lambda as T

private fun content(lambda: Function2<Composer, Int, Any?>) = lowered<@Composable () -> Unit>(lambda)

/** AndroidMenu_androidKt: DropdownMenu and DropdownMenuItem. */
object b {
    /** DropdownMenu; the files default offset to border (bits 3-10). */
    @Suppress("UNUSED_PARAMETER")
    fun a(
        expanded: Boolean, onDismissRequest: () -> Unit, modifier: Modifier?, offset: Long, scrollState: Any?,
        properties: Any?, shape: Shape?, containerColor: Long, tonalElevation: Float, shadowElevation: Float,
        border: BorderStroke?, content: Function3<ColumnScope, Composer, Int, Any?>,
        composer: Composer, changed: Int, changed1: Int, default: Int,
    ) = emitWith(composer) {
        DropdownMenu(
            expanded, onDismissRequest, if (given(default, 2)) modifier!! else Modifier,
            content = lowered<@Composable ColumnScope.() -> Unit>(content),
        )
    }

    fun b(
        text: Function2<Composer, Int, Any?>, onClick: () -> Unit, modifier: Modifier?,
        leadingIcon: Function2<Composer, Int, Any?>?, trailingIcon: Function2<Composer, Int, Any?>?, enabled: Boolean,
        colors: MenuItemColors?, contentPadding: PaddingValues?, interactionSource: MutableInteractionSource?,
        composer: Composer, changed: Int, default: Int,
    ) = ComposeCalls.dropdownMenuItem(
        text, onClick, modifier, leadingIcon, trailingIcon, enabled, colors, contentPadding, interactionSource,
        composer, changed, default,
    )
}

/** ButtonDefaults: d.a is the object, d.f its stability flags. */
object d {
    @JvmField val f = ComposeCalls.buttonDefaultsStable()

    object a {
        /** buttonColors(containerColor, contentColor, disabledContainerColor, disabledContentColor). */
        @JvmStatic fun a(
            containerColor: Long, contentColor: Long, disabledContainerColor: Long, disabledContentColor: Long,
            composer: Composer, changed: Int, default: Int,
        ): ButtonColors {
            fun pick(bit: Int, value: Long) = if (given(default, bit)) color(value) else Color.Unspecified
            lateinit var colors: ButtonColors
            emitWith(composer) {
                colors = ButtonDefaults.buttonColors(
                    pick(0, containerColor), pick(1, contentColor),
                    pick(2, disabledContainerColor), pick(3, disabledContentColor),
                )
            }
            return colors
        }
    }
}

/** ButtonKt */
object f {
    @JvmStatic fun a(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: ButtonElevation?, border: BorderStroke?, contentPadding: PaddingValues?,
        interactionSource: MutableInteractionSource?, content: Function3<RowScope, Composer, Int, Any?>,
        composer: Composer, changed: Int, default: Int,
    ) = ComposeCalls.button(
        onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, interactionSource, content,
        composer, changed, default,
    )
}

/** SurfaceKt */
object k0 {
    /** Surface; the files default contentColor and both elevations (bits 3-5). */
    @Suppress("UNUSED_PARAMETER")
    fun a(
        modifier: Modifier?, shape: Shape, color: Long, contentColor: Long, tonalElevation: Float,
        shadowElevation: Float, border: BorderStroke?, content: Function2<Composer, Int, Any?>,
        composer: Composer, changed: Int, default: Int,
    ) = emitWith(composer) {
        Surface(
            modifier = if (given(default, 0)) modifier!! else Modifier, shape = shape, color = color(color),
            border = if (given(default, 6)) border else null, content = content(content),
        )
    }

    /**
     * Surface(onClick); the files default enabled, contentColor, both elevations and
     * interactionSource (bits 2, 5-7, 9). A named call gives only what it names.
     */
    @Suppress("UNUSED_PARAMETER")
    fun b(
        onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, shape: Shape = RectangleShape,
        color: Long, contentColor: Long = 0L, tonalElevation: Float = 0f, shadowElevation: Float = 0f,
        border: BorderStroke? = null, interactionSource: MutableInteractionSource? = null,
        content: Function2<Composer, Int, Any?>,
        composer: Composer, changed: Int = 0, changed1: Int = 0, default: Int = 0,
    ) = emitWith(composer) {
        Surface(
            onClick, if (given(default, 1)) modifier else Modifier, shape = if (given(default, 3)) shape else RectangleShape,
            color = color(color), border = if (given(default, 8)) border else null, content = content(content),
        )
    }
}

/** DividerKt */
object p {
    fun a(modifier: Modifier?, thickness: Float, color: Long, composer: Composer, changed: Int, default: Int) =
        emitWith(composer) {
            HorizontalDivider(
                if (given(default, 0)) modifier!! else Modifier,
                if (given(default, 1)) Dp(thickness) else DividerDefaults.Thickness,
                if (given(default, 2)) color(color) else DividerDefaults.color,
            )
        }
}

/** TextKt */
object p0 {
    /**
     * Text; the files give only text, modifier, color, fontSize, fontWeight and style (bits 0-2, 4,
     * 6, 17). A named call gives only what it names.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun b(
        text: String, modifier: Modifier? = null, color: Long = Color.Unspecified.value.toLong(), autoSize: Any? = null,
        fontSize: Long = 0L, fontStyle: Any? = null, fontWeight: FontWeight? = null, fontFamily: Any? = null,
        letterSpacing: Long = 0L, textDecoration: Any? = null, textAlign: Any? = null, lineHeight: Long = 0L,
        overflow: Int = 0, softWrap: Boolean = true, maxLines: Int = Int.MAX_VALUE, minLines: Int = 1,
        onTextLayout: Any? = null, style: TextStyle? = null,
        composer: Composer, changed: Int = 0, changed1: Int = 0, default: Int = 0,
    ) = emitWith(composer) {
        Text(
            text,
            modifier.takeIf { given(default, 1) } ?: Modifier,
            if (given(default, 2)) color(color) else Color.Unspecified,
            fontSize = if (given(default, 4)) i.unpack(fontSize) else TextUnit.Unspecified,
            fontWeight = fontWeight.takeIf { given(default, 6) },
            style = style.takeIf { given(default, 17) } ?: LocalTextStyle.current,
        )
    }

    fun c() = LocalTextStyle
}

/** IconButtonKt */
object r {
    fun a(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, colors: IconButtonColors?,
        interactionSource: MutableInteractionSource?, shape: Shape?, content: Function2<Composer, Int, Any?>,
        composer: Composer, changed: Int, default: Int,
    ) = ComposeCalls.iconButton(
        onClick, modifier, enabled, colors, interactionSource, shape, content, composer, changed, default,
    )
}

/** IconKt */
object s {
    fun b(
        imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long,
        composer: Composer, changed: Int, default: Int,
    ) = emitWith(composer) {
        Icon(
            imageVector, contentDescription, if (given(default, 2)) modifier!! else Modifier,
            if (given(default, 3)) color(tint) else LocalContentColor.current,
        )
    }
}
