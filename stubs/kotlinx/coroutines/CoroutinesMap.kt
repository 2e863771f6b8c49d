// Name map standing in for the app's shrunk build of kotlinx.coroutines, which can't be had: each
// one-letter name stands for, or hands its calls to, the real kotlinx.coroutines API.
package kotlinx.coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

typealias o = CoroutineScope

/** BuildersKt: launch(context, start, block), context and start defaulted (bits 0, 1). */
object c {
    fun c(
        scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: suspend CoroutineScope.() -> Unit,
        mask: Int, marker: Any?,
    ) = scope.launch(
        if (mask and 1 != 0) EmptyCoroutineContext else context!!,
        if (mask and 2 != 0) CoroutineStart.DEFAULT else start!!,
        block,
    )
}
