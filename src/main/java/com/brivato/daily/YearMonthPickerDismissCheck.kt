/*
 * Ends a vertical drag of the picker. An offset above 140.0f hands over to animatedDismiss with
 * the shared state and onDismiss. An offset of 140.0f or less springs offsetY back to zero.
 */
package com.brivato.daily

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Dismisses the picker once it was dragged past the threshold, otherwise springs it back.
internal class YearMonthPickerDismissCheck(
    private val coroutineScope: CoroutineScope,
    private val offsetY: MutableFloatState,
    private val isClosing: MutableState<Boolean>,
    private val onDismiss: () -> Unit,
) : suspend (CoroutineScope, Float) -> Unit {

    override suspend fun invoke(scope: CoroutineScope, velocity: Float) {
        val offset = getOffsetY(offsetY)
        if (offset > 140.0f) {
            animatedDismiss(coroutineScope, isClosing, onDismiss, offsetY)
        } else {
            // This runs on the stored coroutineScope rather than the scope argument, so invoke
            // returns before the spring finishes. Each animation frame writes its value back into
            // offsetY, and damping 0.5f with stiffness 1500.0f gives a quick, bouncy return.
            coroutineScope.launch {
                val anim = Animatable(getOffsetY(offsetY))
                val spec = spring<Float>(0.5f, 1500.0f)
                anim.animateTo(0.0f, spec) {
                    setOffsetY(offsetY, value)
                }
            }
        }
    }
}
