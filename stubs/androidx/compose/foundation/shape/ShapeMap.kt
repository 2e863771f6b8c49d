// Name map standing in for the app's shrunk build of Compose foundation, which can't be had: each
// one-letter name hands its calls to the real androidx.compose.foundation.shape API. A Dp travels as
// a Float.
package androidx.compose.foundation.shape

import androidx.compose.ui.unit.Dp

/** RoundedCornerShapeKt */
object b {
    @JvmStatic fun a(size: Float) = RoundedCornerShape(Dp(size))

    /** RoundedCornerShape(topStart, topEnd, bottomEnd, bottomStart), each defaulted (bits 0-3) to 0 dp. */
    fun b(topStart: Float, topEnd: Float, bottomEnd: Float, bottomStart: Float, mask: Int, marker: Any?) =
        RoundedCornerShape(
            Dp(if (mask and 1 != 0) 0f else topStart), Dp(if (mask and 2 != 0) 0f else topEnd),
            Dp(if (mask and 4 != 0) 0f else bottomEnd), Dp(if (mask and 8 != 0) 0f else bottomStart),
        )
}
