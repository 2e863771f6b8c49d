// Name map standing in for the app's shrunk build of Compose UI, which can't be had: the
// one-letter name hands its calls to the real androidx.compose.ui.draw API.
package androidx.compose.ui.draw

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

/** ClipKt */
object a {
    fun a(modifier: Modifier, shape: Shape) = modifier.clip(shape)
}
