/*
 * Wraps content in a Material 3 theme that always uses one fixed dark colour scheme, built from
 * the palette above, and the app's typography; nothing here switches on the system light or dark
 * setting.
 */
package com.brivato.daily.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * Only the listed roles are set and any other role keeps darkColorScheme's default; surfaceVariant
 * reuses the highest container tone and onBackground the surface text colour.
 */
private val DailyDarkColorScheme = darkColorScheme(
    primary = DailyPrimary,
    onPrimary = DailyOnPrimary,
    primaryContainer = DailyPrimaryContainer,
    onPrimaryContainer = DailyOnPrimaryContainer,
    secondary = DailySecondary,
    onSecondary = DailyOnSecondary,
    tertiary = DailyTertiary,
    background = DailyBackground,
    surface = DailySurface,
    onSurface = DailyOnSurface,
    onSurfaceVariant = DailyOnSurfaceVariant,
    outline = DailyOutline,
    outlineVariant = DailyOutlineVariant,
    error = DailyError,
    surfaceContainer = DailySurfaceContainer,
    surfaceContainerHigh = DailySurfaceContainerHigh,
    surfaceContainerHighest = DailySurfaceContainerHighest,
    surfaceContainerLow = DailySurfaceContainerLow,
    surfaceVariant = DailySurfaceContainerHighest, // Highest variant
    onBackground = DailyOnSurface
)

@Composable
fun DailyTheme(
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = DailyDarkColorScheme,
        typography = Typography,
        content = content
    )
}
