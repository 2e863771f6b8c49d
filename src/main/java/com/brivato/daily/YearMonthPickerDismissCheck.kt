package com.brivato.daily

import androidx.compose.runtime.s
import androidx.compose.runtime.v

import kotlinx.coroutines.o

// Dismisses the picker once it was dragged past the threshold, otherwise springs it back.
internal class YearMonthPickerDismissCheck(
    private val coroutineScope: o,
    private val offsetY: s,
    private val isClosing: v<Boolean>,
    private val onDismiss: () -> Unit,
) : suspend (o, Float) -> Unit {

    override suspend fun invoke(scope: o, velocity: Float) {
        val offset = getOffsetY(offsetY)
        // Offsets above 140 take the animated dismiss. Anything up to and including 140 springs
        // back to 0.
        if (offset > 140.0f) {
            animatedDismiss(coroutineScope, isClosing, onDismiss, offsetY)
        } else {
            kotlinx.coroutines.c.c(coroutineScope, null, null, {
                // The spring starts from the current offset, not from 0. Each animated value is
                // handed back with offsetY so the picker follows it.
                val anim = androidx.compose.animation.core.b.a(getOffsetY(offsetY), 0.0f, 2, null)
                val spec = androidx.compose.animation.core.d.b(0.5f, 1500.0f, null, 4, null)
                androidx.compose.animation.core.a.a(anim, 0.0f, spec, null, { animatable: androidx.compose.animation.core.a<*, *> ->
                    setOffsetY(offsetY, (animatable.d() as Number).toFloat())
                }, 4, null)
            }, 3, null)
        }
    }
}
