package com.brivato.daily.ui.components

import androidx.compose.animation.core.Animatable

/**
 * copy() reuses the same Animatable, so a copied particle shares its original's running progress.
 */
data class EmojiParticle(
  val id: Int,                        // stable identity
  val xFraction: Float,               // horizontal position as a fraction of the width
  val sizeSp: Float,                  // font size in sp
  val durationMs: Int,                // animation duration
  val delayMs: Long,                  // delay before this particle starts
  val swayAmountPx: Float,            // horizontal sway magnitude in px
  val rotationDeg: Float,             // rotation in degrees
  val animProgress: Animatable<Float, *>,
)
