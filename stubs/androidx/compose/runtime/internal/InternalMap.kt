// Name map standing in for the app's shrunk build of Compose runtime, which can't be had: the
// one-letter name hands its calls to the real androidx.compose.runtime.internal API.
package androidx.compose.runtime.internal

import androidx.compose.ComposeCalls
import androidx.compose.runtime.Composer

/** ComposableLambdaKt */
object b {
    /**
     * A block that is already a composable lambda (a readable piece's `@Composable () -> Unit`) is
     * handed on as it is, as compiled code would: wrapped again, it would run in a restart group of its
     * own that the wrapper's "unchanged" bits skip, and keep what it first showed.
     */
    fun d(key: Int, tracked: Boolean, block: Any, composer: Composer, changed: Int): ComposableLambda =
        block as? ComposableLambda ?: ComposeCalls.rememberComposableLambda(key, tracked, block, composer, changed)
}
