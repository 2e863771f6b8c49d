/* The JVM name ColorKt is taken by the object below, which the decompiled callers name. */
@file:JvmName("DailyColors")

package com.brivato.daily.ui.theme

import androidx.compose.ui.graphics.Color

// Warm dark palette
val DailyBackground = Color(0xFF18120F) // Dark brown surface
/**
 * Same value as DailyBackground, so surfaces sit flush with the background; the theme maps
 * onBackground to onSurface for that reason.
 */
val DailySurface = Color(0xFF18120F)
/**
 * Containers rise in lightness from lowest to highest; keep that order when changing any one of
 * them.
 */
val DailySurfaceContainerLowest = Color(0xFF130D0A) // Lower tonal level
val DailySurfaceContainerLow = Color(0xFF211A17) // Slight tonal contrast
val DailySurfaceContainer = Color(0xFF251E1B)
val DailySurfaceContainerHigh = Color(0xFF302825)
val DailySurfaceContainerHighest = Color(0xFF3B3330)
val DailySurfaceBright = Color(0xFF3F3834)
val DailyPrimary = Color(0xFFEDBD95) // Light warm beige
val DailyOnPrimary = Color(0xFF472A0C) // Dark roast brown
val DailyPrimaryContainer = Color(0xFFB58A65)
val DailyOnPrimaryContainer = Color(0xFF412508)
val DailySecondary = Color(0xFFE1C199) // Warm sand/tan
val DailyOnSecondary = Color(0xFF402D10)
val DailySecondaryFixed = Color(0xFFFFDDB4)
val DailyOnSurface = Color(0xFFEDE0DA) // Vanilla text
val DailyOnSurfaceVariant = Color(0xFFD4C3B8) // Warm gray text
val DailyOutline = Color(0xFF9C8E84)
val DailyOutlineVariant = Color(0xFF50453C)
val DailyTertiary = Color(0xFFFFB4A4) // Accent salmon coral
val DailyError = Color(0xFFFFB4AB)

// The lower-case names some files import (JVM names apart from the getters above).
@get:JvmName("dailyPrimary") val dailyPrimary get() = DailyPrimary
@get:JvmName("dailyOnSurface") val dailyOnSurface get() = DailyOnSurface
@get:JvmName("dailyOutlineVariant") val dailyOutlineVariant get() = DailyOutlineVariant
@get:JvmName("dailySurfaceBright") val dailySurfaceBright get() = DailySurfaceBright
@get:JvmName("dailySurfaceContainerHigh") val dailySurfaceContainerHigh get() = DailySurfaceContainerHigh

/**
 * The colours in their JVM form, a packed Long, under the names the decompiled files call: getter
 * methods (ColorKt.getDailyPrimary(), also from Java) and fields (import ColorKt.dailyPrimary).
 */
object ColorKt {
    @JvmField val dailyPrimary = DailyPrimary.value.toLong()
    @JvmField val dailyOnPrimary = DailyOnPrimary.value.toLong()
    @JvmField val dailyPrimaryContainer = DailyPrimaryContainer.value.toLong()
    @JvmField val dailyOnPrimaryContainer = DailyOnPrimaryContainer.value.toLong()
    @JvmField val dailyOnSurface = DailyOnSurface.value.toLong()
    @JvmField val dailyOnSurfaceVariant = DailyOnSurfaceVariant.value.toLong()
    @JvmField val dailyOutline = DailyOutline.value.toLong()
    @JvmField val dailyOutlineVariant = DailyOutlineVariant.value.toLong()
    @JvmField val dailySurfaceContainer = DailySurfaceContainer.value.toLong()
    @JvmField val dailySurfaceContainerLow = DailySurfaceContainerLow.value.toLong()
    @JvmField val dailySurfaceContainerHigh = DailySurfaceContainerHigh.value.toLong()
    @JvmField val dailySurfaceContainerHighest = DailySurfaceContainerHighest.value.toLong()

    @JvmStatic fun getDailyPrimary() = dailyPrimary
    @JvmStatic fun getDailyOnPrimary() = dailyOnPrimary
    @JvmStatic fun getDailyPrimaryContainer() = dailyPrimaryContainer
    @JvmStatic fun getDailyOnPrimaryContainer() = dailyOnPrimaryContainer
    @JvmStatic fun getDailyOnSurface() = dailyOnSurface
    @JvmStatic fun getDailyOnSurfaceVariant() = dailyOnSurfaceVariant
    @JvmStatic fun getDailyOutline() = dailyOutline
    @JvmStatic fun getDailyOutlineVariant() = dailyOutlineVariant
    @JvmStatic fun getDailySurfaceContainer() = dailySurfaceContainer
    @JvmStatic fun getDailySurfaceContainerLow() = dailySurfaceContainerLow
    @JvmStatic fun getDailySurfaceContainerHigh() = dailySurfaceContainerHigh
    @JvmStatic fun getDailySurfaceContainerHighest() = dailySurfaceContainerHighest
}
