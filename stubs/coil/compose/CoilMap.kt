// Name map standing in for the app's shrunk build of Coil, whose AsyncImage the files call by a
// made-up JVM name: it runs the real coil.compose.AsyncImage with the caller's composer.
// (SingletonAsyncImageKt is Coil's own facade class, so here it is only an alias.)
package coil.compose

import androidx.compose.emitWith
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

typealias SingletonAsyncImageKt = AsyncImageMap

/**
 * AsyncImage(model, contentDescription, modifier, transform, onState, alignment, contentScale,
 * alpha, colorFilter, filterQuality, clipToBounds, modelEqualityDelegate); the files give model,
 * contentDescription, modifier and contentScale (bits 0-2, 6), the rest take the real defaults.
 */
@Suppress("UNUSED_PARAMETER", "FunctionName")
fun AsyncImage_gl8XCv8(
    model: Any?, contentDescription: String?, modifier: Modifier?, transform: Any?, onState: Any?,
    alignment: Any?, contentScale: ContentScale?, alpha: Float, colorFilter: Any?, filterQuality: Int,
    clipToBounds: Boolean, modelEqualityDelegate: Any?, composer: Composer, changed: Int, changed1: Int, default: Int,
) = emitWith(composer) {
    fun given(bit: Int) = default and (1 shl bit) == 0
    AsyncImage(
        model, contentDescription, modifier.takeIf { given(2) } ?: Modifier,
        transform = AsyncImagePainter.DefaultTransform,
        contentScale = contentScale.takeIf { given(6) } ?: ContentScale.Fit,
    )
}

object AsyncImageMap {
    @Suppress("FunctionName")
    fun AsyncImage_gl8XCv8(
        model: Any?, contentDescription: String?, modifier: Modifier?, transform: Any?, onState: Any?,
        alignment: Any?, contentScale: ContentScale?, alpha: Float, colorFilter: Any?, filterQuality: Int,
        clipToBounds: Boolean, modelEqualityDelegate: Any?, composer: Composer, changed: Int, changed1: Int,
        default: Int,
    ) = coil.compose.AsyncImage_gl8XCv8(
        model, contentDescription, modifier, transform, onState, alignment, contentScale, alpha, colorFilter,
        filterQuality, clipToBounds, modelEqualityDelegate, composer, changed, changed1, default,
    )
}
