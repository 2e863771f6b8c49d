/*
 * Suspends a coroutine until a frame callback cc runs with the frame time and resumes it with
 * onFrame's result. If the dispatcher drives the same choreographer, the callback joins the
 * dispatcher's list under its lock p. The dispatcher's own callback v is posted only while flag u
 * is false, so repeated requests share one posting. Otherwise the callback is posted straight to
 * this choreographer. In both cases an l7 cancellation handler is registered with a different tag.
 */
package unnamed

import android.view.Choreographer
import kotlinx.coroutines.suspendCancellableCoroutine

class ChoreographerFrameClock(
    @JvmField val choreographer: Choreographer,
    @JvmField val frameDispatcher: bc
) : y12 {

    override suspend fun <R> x(onFrame: (Long) -> R): R = suspendCancellableCoroutine {

        val callback = cc(it, this, onFrame)

        // Same choreographer as the dispatcher: queue on the dispatcher's shared frame callback.
        if (frameDispatcher.n == choreographer) {

            synchronized(frameDispatcher.p) {

                frameDispatcher.r.add(callback)

                // Checking and setting u inside the lock makes concurrent callers post v at most
                // once between resets of u.
                if (!frameDispatcher.u) {

                    frameDispatcher.u = true

                    frameDispatcher.n.postFrameCallback(frameDispatcher.v)
                }
            }
            it.invokeOnCancellation(l7(frameDispatcher, callback, (5).toByte()))
        } else {
            choreographer.postFrameCallback(callback)

            it.invokeOnCancellation(l7(this, callback, (6).toByte()))
        }
    }
}
