/*
 * When invoked, submits an r7 task built from host and callback, tag 16, to the executor returned
 * by host.h().
 */
package unnamed

class HandlerExecuteLambda(
    @JvmField val host: e90,
    @JvmField val callback: kotlin.jvm.internal.p.d
) : () -> Unit {
    override operator fun invoke() {
        host.h().execute(r7(host, callback, 16.toByte()))
    }
}
