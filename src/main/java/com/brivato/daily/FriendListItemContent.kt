/*
 * Composes one chip in a lazy list of audience groups, reading the group at the given index. A
 * chip is selected when the audience mode equals its group and no custom friend id is chosen, and
 * that flag picks the fill, the border and, through AudienceChipLabel, the text style. A click
 * runs an AudienceSelectAction remembered per group, so the same action object survives
 * recompositions until the group at that position changes. The mode and custom-id states are
 * shared with those classes, so a click writes the state that this body reads on its next run.
 */
@file:OptIn(InternalComposeApi::class)

package com.brivato.daily

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.k0
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.h
import androidx.compose.ui.unit.d

import com.brivato.daily.ui.theme.ColorKt

@Suppress("NewApi", "BanConcurrentHashMap", "BanThreadSleep", "AddJavascriptInterface", "NullSafeMutableLiveData", "LiftReturnOrAssignment", "UnusedUnaryOperator", "PackageManagerGetSignatures", "BanUncheckedReflection", "BanSynchronizedMethods", "DirectSystemCurrencyUse", "UseRequiresApi", "UseSdkSuppress")
class FriendListItemContent(
    private val items: List<String>,
    private val audienceModeState: MutableState<String>,
    private val selectedCustomFriendIdsState: MutableState<Set<String>>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var changed1 = changed
        h.d(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // Bits 0x6 describe itemScope and bits 0x30 describe index. If the caller left a field
        // empty, it is filled from composer.changed: 4 or 0x20 when changed, 2 or 0x10 when the
        // same.
        if ((changed1 and 0x6) == 0) {
            changed1 = changed1 or if (composer.changed(itemScope)) 4 else 2
        }
        if ((changed1 and 0x30) == 0) {
            changed1 = changed1 or if (composer.changed(index)) 0x20 else 0x10
        }
        // Skipping needs changed1 masked by 0x93 to equal 0x92. A changed index sets 0x20 instead
        // of 0x10, so the body then always runs.
        if (composer.shouldExecute((changed1 and 0x93) != 0x92, changed1 and 1)) {
            if (h.c()) {
                h.h(
                    802480018,
                    changed1,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
                )
            }
            val group = items[index]
            composer.startReplaceGroup(-1870315249)
            h.d(
                composer,
                "CN(group)*1767@83516L153,1774@83994L481,1766@83469L1006:MainActivity.kt#153vh0",
            )
            // While any custom id is chosen, no chip shows as selected, matching CaptureCallback,
            // which then sends a custom audience instead of the mode.
            val isSelected =
                getAudienceMode(audienceModeState) == group &&
                    getSelectedCustomFriendIds(selectedCustomFriendIdsState).isEmpty()
            // Remembered click handler, recreated when the group changes
            h.f(composer, -2138538981, "CC(remember):MainActivity.kt#9igjgp")
            val groupChanged = composer.changed(group)
            var rememberedOnClick = composer.rememberedValue()
            // Only group is compared, so the stored action keeps the state objects it was first
            // built with.
            if (groupChanged || rememberedOnClick == Composer.Empty) {
                rememberedOnClick =
                    AudienceSelectAction(
                        group = group,
                        audienceModeState = audienceModeState,
                        selectedCustomFriendIdsState = selectedCustomFriendIdsState,
                    )
                composer.updateRememberedValue(rememberedOnClick)
            }
            val onClick = rememberedOnClick as () -> Unit
            h.e(composer)
            // Selected chips get the primary fill and no border. Others get the high surface
            // container and a border built from d.c(1f) and the outline variant colour passed
            // through j.c with 0.3f.
            k0.b(
                onClick = onClick,
                shape = CircleShape,
                color =
                    if (isSelected) {
                        ColorKt.getDailyPrimary()
                    } else {
                        ColorKt.getDailySurfaceContainerHigh()
                    },
                border =
                    if (isSelected) {
                        null
                    } else {
                        androidx.compose.foundation.e.a(
                            d.c(1f),
                            androidx.compose.ui.graphics.j.c(ColorKt.getDailyOutlineVariant(), 0.3f),
                        )
                    },
                content =
                    androidx.compose.runtime.internal.b.d(
                        -558907369,
                        true,
                        AudienceChipLabel(isSelected, group),
                        composer,
                        54,
                    ),
                composer = composer,
            )
            // Closes the replace group opened before the selection was read, on the path that ran
            // the body.
            composer.endReplaceGroup()
            if (h.c()) {
                h.g()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
