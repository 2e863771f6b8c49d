// Name map standing in for the app's shrunk build of Compose runtime, which can't be had: the
// one-letter name hands its calls to the real androidx.compose.runtime.internal API.
package androidx.compose.runtime.internal

import androidx.compose.ComposeCalls
import androidx.compose.runtime.Composer

/** ComposableLambdaKt */
object b {
    fun d(key: Int, tracked: Boolean, block: Any, composer: Composer, changed: Int): ComposableLambda =
        ComposeCalls.rememberComposableLambda(key, tracked, block, composer, changed)
}
