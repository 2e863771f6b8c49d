// Name map standing in for the app's shrunk build of Compose runtime, which can't be had: each
// one-letter name hands its calls to the real androidx.compose.runtime API.
@file:OptIn(InternalComposeApi::class)

package androidx.compose.runtime

import androidx.compose.ComposeCalls
import kotlinx.coroutines.CoroutineScope

/** ComposablesKt */
object e {
    @JvmStatic fun c() = ComposeCalls.invalidApplier()
}

/** ComposerKt: source information and tracing */
object h {
    @JvmStatic fun c() = isTraceInProgress()
    @JvmStatic fun d(composer: Composer, info: String) = sourceInformation(composer, info)
    @JvmStatic fun e(composer: Composer) = sourceInformationMarkerEnd(composer)
    @JvmStatic fun f(composer: Composer, key: Int, info: String) = sourceInformationMarkerStart(composer, key, info)
    @JvmStatic fun g() = traceEventEnd()
    @JvmStatic fun h(key: Int, dirty1: Int, dirty2: Int, info: String) = traceEventStart(key, dirty1, dirty2, info)
}

/** Updater, which the JVM sees as the composer itself: the node updates of Layout. */
object k0 {
    @JvmStatic fun a(composer: Composer): Composer = composer
    @JvmStatic fun b(composer: Composer, value: Int, block: (Any?, Int) -> Unit) = d(composer, value, block)
    @JvmStatic fun c(composer: Composer, block: (Any?) -> Unit) = composer.apply<Unit, Any?>(Unit) { block(this) }
    @JvmStatic fun <V> d(composer: Composer, value: V, block: (Any?, V) -> Unit) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, block)
        }
    }
}

/** EffectsKt */
object m {
    fun c(key1: Any?, block: suspend CoroutineScope.() -> Unit, composer: Composer, changed: Int) =
        ComposeCalls.launchedEffect(key1, block, composer, changed)
}
