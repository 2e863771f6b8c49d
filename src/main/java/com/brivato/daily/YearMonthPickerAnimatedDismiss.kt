package com.brivato.daily

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The year-month picker's animated close: slides the sheet down out of sight, then dismisses it. A
 * second call while it is closing does nothing.
 */
internal fun animatedDismiss(
    scope: CoroutineScope,
    isClosing: MutableState<Boolean>,
    onDismiss: () -> Unit,
    offsetY: MutableFloatState,
) {
    if (isClosing.value) return
    isClosing.value = true
    scope.launch {
        Animatable(offsetY.floatValue).animateTo(offsetY.floatValue + 1500f, tween(200)) { offsetY.floatValue = value }
        onDismiss()
    }
}
