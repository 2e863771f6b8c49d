// Name map standing in for the app's shrunk build of Compose animation, which can't be had: each
// one-letter name hands its calls to the real androidx.compose.animation.core API.
package androidx.compose.animation.core

/**
 * Animatable, named for the block of animateTo, and the host of a.a (animateTo), which the real
 * class (no companion) can't be: it holds the real Animatable and hands out its value.
 */
class a<T, V : AnimationVector>(private val animatable: Animatable<T, V>) {
    fun d(): T = animatable.value

    companion object {
        /** animateTo(targetValue, animationSpec, initialVelocity, block), initialVelocity defaulted (bit 2). */
        suspend fun <T, V : AnimationVector> a(
            anim: Animatable<T, V>, targetValue: T, animationSpec: AnimationSpec<T>, initialVelocity: T?,
            block: (a<*, *>) -> Unit, mask: Int, marker: Any?,
        ) = anim.animateTo(
            targetValue, animationSpec,
            if (mask and 4 != 0) anim.velocity else initialVelocity!!,
        ) { block(a(this)) }
    }
}

/** AnimatableKt: Animatable(initialValue, visibilityThreshold), the threshold defaulted (bit 1). */
object b {
    fun a(initialValue: Float, visibilityThreshold: Float, mask: Int, marker: Any?) =
        if (mask and 2 != 0) Animatable(initialValue) else Animatable(initialValue, visibilityThreshold)
}

/** AnimationSpecKt: spring(dampingRatio, stiffness, visibilityThreshold), each defaulted by its bit. */
object d {
    fun b(dampingRatio: Float, stiffness: Float, visibilityThreshold: Float?, mask: Int, marker: Any?) = spring(
        if (mask and 1 != 0) Spring.DampingRatioNoBouncy else dampingRatio,
        if (mask and 2 != 0) Spring.StiffnessMedium else stiffness,
        if (mask and 4 != 0) null else visibilityThreshold,
    )
}
