/*
 * Builds a shared default animation spec and a composable that turns a changing target value into
 * an animated state. animateValueAsState remembers its objects in composer slots. Each slot is
 * read with f(), compared with the empty marker from g.a.a(), and on a miss created and stored
 * with M(). The slots are always read in the same order, so the order of these blocks must stay
 * fixed. A new target is wrapped in a jb task bound to a remembered channel. A cd effect, keyed on
 * that channel, receives the animatable, the resolved spec and a listener state.
 */
package unnamed

/**
 * Built with d.b and default mask 7, so the first three parameters take their defaults. The calls
 * inside also() build further d.b specs with mask 3, where only the third argument is given.
 */
@JvmField
val defaultSpec: androidx.compose.animation.core.h<*> =
    androidx.compose.animation.core.d.b(0.0f, 0.0f, null, 7, null).also {
        // The results of these calls are not used.
        androidx.compose.ui.unit.d.m
        lw3.a
        androidx.compose.animation.core.d.b(
            0.0f, 0.0f,
            androidx.compose.ui.unit.d.a(androidx.compose.ui.unit.d.c(0.4f)), 3, null
        )
        androidx.compose.animation.core.d.b(0.0f, 0.0f, androidx.compose.ui.geometry.c.a(4575657222473777152L), 3, null)
        androidx.compose.animation.core.d.b(
            0.0f, 0.0f,
            androidx.compose.ui.geometry.a.a(androidx.compose.ui.geometry.a.b(4575657222473777152L)), 3, null
        )
        androidx.compose.ui.geometry.b.e
        androidx.compose.animation.core.d.b(0.0f, 0.0f, lw3.a, 3, null)
        androidx.compose.animation.core.d.b(0.0f, 0.0f, 1, 3, null)
        androidx.compose.animation.core.d.b(
            0.0f, 0.0f,
            androidx.compose.ui.unit.e.a(androidx.compose.ui.unit.e.d(4294967297L)), 3, null
        )
        val size = androidx.compose.ui.unit.f.a(4294967297L)
        androidx.compose.animation.core.d.b(0.0f, 0.0f, androidx.compose.ui.unit.f(size), 3, null)
    }

/**
 * The defaults bit mask follows the Kotlin default-argument convention: a set bit means the
 * matching parameter was not passed.
 */
fun animateValueAsState(
    targetValue: Any?,
    typeConverter: in3,
    animationSpec: androidx.compose.animation.core.c<*>,
    visibilityThreshold: Float?,
    label: String?,
    composer: androidx.compose.runtime.g,
    defaults: Int,
): androidx.compose.runtime.j0<*> {
    var resolvedSpec: androidx.compose.animation.core.c<*> = animationSpec
    // Bit 3 of [defaults] marks the visibility threshold as not given.
    val threshold: Float? = if ((defaults and 8) != 0) null else visibilityThreshold
    // Trace start and end are both guarded by h.c(), so each h.h call here is matched by the h.g
    // call before return.
    if (androidx.compose.runtime.h.c()) {
        androidx.compose.runtime.h.h(
            -1994373980, 0, -1,
            "androidx.compose.animation.core.animateValueAsState (AnimateAsState.kt:395)"
        )
    }
    val composerStatics = androidx.compose.runtime.g.a

    // valueState starts out holding null; the value returned at the end falls back to the
    // animatable while it stays null.
    var stateSlot = composer.f()
    if (stateSlot === composerStatics.a()) {
        stateSlot = androidx.compose.runtime.h0.c(null, null, 2, null)
        composer.M(stateSlot)
    }
    val valueState = stateSlot as androidx.compose.runtime.v<*>

    var animatableSlot = composer.f()
    if (animatableSlot === composerStatics.a()) {
        // The animatable is created only on the first composition, from the first targetValue,
        // converter and threshold; later changes to these arguments do not rebuild it.
        animatableSlot = androidx.compose.animation.core.a(targetValue, typeConverter, threshold)
        composer.M(animatableSlot)
    }
    val animatable = animatableSlot as androidx.compose.animation.core.a<*, *>

    val listenerState = iq0.F(null, composer, 0)

    // Only an h spec whose c differs from the given threshold is copied. For example, threshold
    // 0.01 with spec.c 0.5 yields h(a, b, 0.01); any other spec type is used unchanged.
    if (threshold != null && animationSpec is androidx.compose.animation.core.h<*>) {
        if (animationSpec.c != threshold) {
            resolvedSpec = androidx.compose.animation.core.h(
                animationSpec.a,
                animationSpec.b,
                threshold
            )
        }
    }
    val specState = iq0.F(resolvedSpec, composer, 0)

    var channelSlot = composer.f()
    if (channelSlot === composerStatics.a()) {
        // The channel is created once and kept across recompositions, so every later target goes
        // through the same channel.
        channelSlot = kotlinx.coroutines.channels.e.a(-1, null, null, 6, null)
        composer.M(channelSlot)
    }
    val channel = channelSlot as kotlinx.coroutines.channels.c<Any?>

    // A new jb task over the channel and the current target is built only when either of them
    // changed, or on the first pass; otherwise the stored task is reused.
    val targetChanged = composer.k(channel) or composer.k(targetValue)
    var sendSlot = composer.f()
    if (targetChanged || sendSlot === composerStatics.a()) {
        sendSlot = jb(channel, targetValue, 1.toByte())
        composer.M(sendSlot)
    }
    androidx.compose.runtime.m.e(sendSlot as () -> Unit, composer)

    // The effect lambda is rebuilt when the channel, the animatable or either state object
    // changes; m.c is keyed on the channel alone.
    val inputsChanged = composer.k(channel) or composer.k(animatable) or
            composer.V(specState) or composer.V(listenerState)
    var effectSlot = composer.f()
    if (inputsChanged || effectSlot === composerStatics.a()) {
        val effect = cd(channel, animatable, specState, listenerState, null)
        composer.M(effect)
        effectSlot = effect
    }
    androidx.compose.runtime.m.c(channel, effectSlot as (Any?, Any?) -> Any?, composer, 0)

    var value = valueState.value as androidx.compose.runtime.j0<*>?
    if (value == null) {
        value = animatable.c
    }
    if (androidx.compose.runtime.h.c()) {
        androidx.compose.runtime.h.g()
    }
    return value
}
