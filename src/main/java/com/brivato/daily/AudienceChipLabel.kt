/*
 * Renders the text of one audience chip, passing the group name to p0.b with font size i.d(12) and
 * f0.g padding of d.c(6f) vertically and d.c(14f) horizontally. The selection flag sets both
 * weight and colour: a selected chip gets SemiBold on-primary text, an unselected one Normal
 * on-surface text. FriendListItemContent builds a new instance on each of its runs and passes it
 * as chip content under key -558907369, the same key this body reports.
 */
@file:OptIn(InternalComposeApi::class)

package com.brivato.daily

import androidx.compose.foundation.layout.f0
import androidx.compose.material3.p0
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.h
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.d
import androidx.compose.ui.unit.i

import com.brivato.daily.ui.theme.ColorKt

/**
 * Both values are fixed at construction, so a changed selection reaches the label only through a
 * new instance from the caller.
 */
@Suppress("NewApi", "BanConcurrentHashMap", "BanThreadSleep", "AddJavascriptInterface", "NullSafeMutableLiveData", "LiftReturnOrAssignment", "UnusedUnaryOperator", "PackageManagerGetSignatures", "BanUncheckedReflection", "BanSynchronizedMethods", "DirectSystemCurrencyUse", "UseRequiresApi", "UseSdkSuppress")
internal class AudienceChipLabel(
    private val isSelected: Boolean,
    private val group: String,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        h.d(composer, "C1775@84024L425:MainActivity.kt#153vh0")
        // The body runs unless the two low bits of changed equal 2; in that case the composer
        // skips to the group end and the earlier label stays.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (h.c()) {
                h.h(
                    -558907369,
                    changed,
                    -1,
                    "com.brivato.daily.CameraScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:1775)",
                )
            }
            val fontSize = i.d(12)
            val fontWeight = if (isSelected) {
                FontWeight.SemiBold
            } else {
                FontWeight.Normal
            }
            // On-primary goes with the primary fill that the caller gives selected chips.
            val color = if (isSelected) ColorKt.getDailyOnPrimary() else ColorKt.getDailyOnSurface()
            p0.b(
                text = group,
                modifier = f0.g(
                    androidx.compose.ui.Modifier.Companion,
                    vertical = d.c(6f),
                    horizontal = d.c(14f),
                ),
                color = color,
                fontSize = fontSize,
                fontWeight = fontWeight,
                composer = composer,
            )
            if (h.c()) {
                h.g()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
