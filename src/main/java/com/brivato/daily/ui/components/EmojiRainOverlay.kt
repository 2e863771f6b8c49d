/*
 * Draws a one-shot burst of 28 copies of an emoji that move up from the bottom of the available
 * space, swaying sideways, turning, growing and fading in and out. A particle list is seeded from
 * the trigger key. An effect runs each particle's progress from 0 to 1 after that particle's own
 * delay. The layout reads those progress values on every frame to place and style each glyph, and
 * the end callback runs once all animations are done.
 */
package com.brivato.daily.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlin.math.PI
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.random.Random

@Composable
fun EmojiRainOverlay(
    emoji: String?,
    triggerKey: Long,
    onAnimationEnd: () -> Unit = {}
) {
    // A null or blank emoji, or a key of 0, draws nothing and never calls onAnimationEnd.
    if (emoji.isNullOrBlank() || triggerKey == 0L) return

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        val widthPx = constraints.maxWidth.toFloat()
        val heightPx = constraints.maxHeight.toFloat()

        val particles = remember(triggerKey) {
            // Seeding with the key gives the same layout for the same key across recompositions,
            // while a new key rebuilds every particle with a fresh Animatable at 0.
            val rng = Random(triggerKey)
            (0 until 28).map { idx ->
                EmojiParticle(
                    id = idx,
                    xFraction = 0.08f + rng.nextFloat() * 0.84f,
                    sizeSp = 22f + rng.nextFloat() * 18f,
                    durationMs = 1400 + (rng.nextInt(900)),
                    delayMs = idx * 18L + rng.nextInt(120),
                    swayAmountPx = -40f + rng.nextFloat() * 80f,
                    rotationDeg = -20f + rng.nextFloat() * 40f,
                    animProgress = Animatable(0f)
                )
            }
        }

        LaunchedEffect(triggerKey) {
            particles.map { particle ->
                launch {
                    delay(particle.delayMs)
                    particle.animProgress.animateTo(
                        targetValue = 1f,
                        animationSpec = tween(
                            durationMillis = particle.durationMs,
                            easing = LinearEasing
                        )
                    )
                }
            }.joinAll()
            // Called once the slowest particle has landed, which can take 27*18 + 119 + 2299 = 2904 ms.
            onAnimationEnd()
        }

        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            particles.forEach { particle ->
                val progress = particle.animProgress.value
                // Particles still waiting out their delay (progress 0) or already finished
                // (progress 1) are not composed at all.
                if (progress > 0f && progress < 1f) {
                    // The y position runs from heightPx at progress 0 to 15% above the top at
                    // progress 1; for example, at 0.5 on a 1000 px height, y is 1000 × (1 − 0.575)
                    // = 425.
                    val yPx = heightPx * (1f - progress * 1.15f)
                    // A sine over 3π of progress gives one and a half side-to-side swings, each
                    // reaching up to swayAmountPx.
                    val sway = sin(PI.toFloat() * progress * 3f) * particle.swayAmountPx
                    val xPx = widthPx * particle.xFraction + sway
                    val alpha = when {
                        progress < 0.1f -> progress * 10f
                        // The glyph fades in over the first 10% of progress and out over the last
                        // 18%; at 0.91, alpha is 0.09 / 0.18 = 0.5.
                        progress > 0.82f -> ((1f - progress) / 0.18f).coerceIn(0f, 1f)
                        else -> 1f
                    }

                    Text(
                        text = emoji,
                        fontSize = particle.sizeSp.sp,
                        modifier = Modifier
                            .offset { IntOffset(xPx.roundToInt(), yPx.roundToInt()) }
                            .graphicsLayer {
                                this.alpha = alpha
                                rotationZ = particle.rotationDeg * progress
                                // The scale grows from 0.85 at the start to 1.1 at the end.
                                val scale = 0.85f + progress * 0.25f
                                scaleX = scale
                                scaleY = scale
                            }
                    )
                }
            }
        }
    }
}
