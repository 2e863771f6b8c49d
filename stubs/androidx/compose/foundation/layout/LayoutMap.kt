// Name map standing in for the app's shrunk build of Compose foundation layout, which can't be had:
// each one-letter name hands its calls to the real androidx.compose.foundation.layout API. A Dp
// travels as a Float.
package androidx.compose.foundation.layout

import androidx.compose.ComposeCalls
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Dp

/** PaddingKt */
object f0 {
    @JvmStatic fun a(horizontal: Float, vertical: Float) = PaddingValues(Dp(horizontal), Dp(vertical))
    @JvmStatic fun f(modifier: Modifier, all: Float) = modifier.padding(Dp(all))
    fun g(modifier: Modifier, horizontal: Float, vertical: Float) = modifier.padding(Dp(horizontal), Dp(vertical))

    /** padding(horizontal, vertical), each defaulted (bits 0, 1) to 0 dp. */
    fun h(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int, marker: Any?) =
        g(modifier, if (mask and 1 != 0) 0f else horizontal, if (mask and 2 != 0) 0f else vertical)
}

/** Arrangement: g.a is the object itself; spacedBy for FriendsItemContent.java, which can't call it. */
object g {
    object a {
        @JvmStatic fun n(space: Float) = Arrangement.spacedBy(Dp(space))
    }
}

/** RowKt */
object i0 {
    @JvmStatic fun a(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int) =
        ComposeCalls.rowMeasurePolicy(arrangement, alignment, composer, changed)
}

/** RowScope's weight, which the real interface (no companion) can't host. */
object k0 {
    /** weight(weight, fill), fill defaulted (bit 1) to true. */
    @JvmStatic fun b(scope: RowScope, modifier: Modifier, weight: Float, fill: Boolean, mask: Int, marker: Any?) =
        with(scope) { modifier.weight(weight, if (mask and 2 != 0) true else fill) }
}

/** RowScopeInstance */
object l0 {
    @JvmField val a: RowScope = ComposeCalls.ROW_SCOPE
}

/** SizeKt: fillMaxWidth's $default form (for FriendsItemContent.java) takes fraction defaulted (bit 0) to 1. */
object n0 {
    @JvmStatic fun g(modifier: Modifier, fraction: Float, mask: Int, marker: Any?) =
        modifier.fillMaxWidth(if (mask and 1 != 0) 1f else fraction)
    @JvmStatic fun h(modifier: Modifier, height: Float) = modifier.height(Dp(height))
    @JvmStatic fun n(modifier: Modifier, size: Float) = modifier.size(Dp(size))
    @JvmStatic fun r(modifier: Modifier, width: Float) = modifier.width(Dp(width))
}

/** SpacerKt */
object o0 {
    @JvmStatic fun a(modifier: Modifier, composer: Composer, changed: Int) = ComposeCalls.spacer(modifier, composer, changed)
}

/** BoxKt */
object q {
    @JvmStatic fun c(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        ComposeCalls.boxMeasurePolicy(alignment, propagateMinConstraints)
}

/** BoxScopeInstance */
object s {
    @JvmField val a: BoxScope = ComposeCalls.BOX_SCOPE
}

/** ColumnKt */
object v {
    @JvmStatic fun a(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int) =
        ComposeCalls.columnMeasurePolicy(arrangement, alignment, composer, changed)
}

/** ColumnScopeInstance */
object y {
    @JvmField val a: ColumnScope = ComposeCalls.COLUMN_SCOPE
}
