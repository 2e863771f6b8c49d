/*
 * Renders one selectable card per friend for a lazy list. The entry takes items[index] and marks
 * it selected when its id equals the value read from selectedFilterValue. It then draws a card
 * whose click action is a remembered SelectFriendAction holding that friend and the four shared
 * state holders. The card's content is a WidgetSettingsFriendRow. The whole body runs inside a
 * replace group and is skipped when shouldExecute returns false.
 */
@file:OptIn(InternalComposeApi::class)

package com.brivato.daily

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.k0
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.h
import androidx.compose.ui.unit.d

import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.ui.theme.ColorKt

// Lazy list item content of the widget settings dialog: one selectable card per friend.
class WidgetFriendItemContent(
    private val items: List<FriendItem>,
    private val selectedFilterValue: MutableState<String>,
    private val selectedFilterType: MutableState<String>,
    private val showPersonPickerSheet: MutableState<Boolean>,
    private val personSearchQuery: MutableState<String>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        h.d(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var dirty: Int
        // Bits 1-2 (mask 6) belong to scope. When both are zero, this call sets 4 or 2 from
        // composer.changed(scope).
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(scope)) 4 else 2)
        } else {
            dirty = changed
        }
        // Bits 5-6 (mask 0x30) belong to index and are filled the same way as scope: 32 when
        // composer.changed(index) is true, otherwise 16, and only when the caller left both bits
        // at zero.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Example: with changed 0 and neither argument changed, dirty is 2 or 16 = 18. Then 18 and
        // 0x93 is 18, which is not 146, so the first argument is true. Reaching 146 needs bit 128,
        // and only the caller's changed value can set that bit here.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            if (h.c()) {
                h.h(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            val friend = items[index]
            composer.startReplaceGroup(1037632673)
            h.d(composer, "CN(friend)*7123@350370L294,7130@350763L2716,7119@349992L3487:MainActivity.kt#153vh0")
            // This one comparison decides the card's color and border and is also passed on to the
            // row content.
            val isSelected = getSelectedFilterValue(selectedFilterValue) == friend.id
            val shape = androidx.compose.foundation.shape.b.a(d.c(12.0f))
            val containerColor: Long
            val border: androidx.compose.foundation.BorderStroke?
            if (isSelected) {
                containerColor = androidx.compose.ui.graphics.j.c(ColorKt.getDailyPrimaryContainer(), 0.6f, 0.0f, 0.0f, 0.0f, 14, null)
                border = androidx.compose.foundation.e.a(d.c(1.5f), ColorKt.getDailyPrimary())
            } else {
                containerColor = ColorKt.getDailySurfaceContainerHigh()
                border = null
            }
            val modifier = androidx.compose.ui.Modifier.Companion.fillMaxWidth()
            h.f(composer, 449125339, "CC(remember):MainActivity.kt#9igjgp")
            // The action is rebuilt only when friend differs from the last composition or nothing
            // is remembered yet. Otherwise the stored SelectFriendAction is reused as it is.
            val invalid = composer.changed(friend)
            var onClick = composer.rememberedValue()
            if (invalid || onClick === Composer.Empty) {
                onClick = SelectFriendAction(friend, selectedFilterValue,
                    selectedFilterType, showPersonPickerSheet, personSearchQuery)
                composer.updateRememberedValue(onClick)
            }
            h.e(composer)
            // The card receives the remembered action, the full-width modifier, the rounded shape,
            // the chosen color and the border. Its content lambda wraps WidgetSettingsFriendRow
            // with isSelected and friend.
            k0.b(onClick as () -> Unit, modifier, false, shape, containerColor, 0L, 0.0f, 0.0f, border, null,
                androidx.compose.runtime.internal.b.d(1074357898, true,
                    WidgetSettingsFriendRow(isSelected, friend), composer, 54),
                composer, 48, 6, 740)
            composer.endReplaceGroup()
            if (h.c()) {
                h.g()
            }
            return
        }
        // This is reached only when shouldExecute returns false, so the previous card and its
        // remembered action stay in place.
        composer.skipToGroupEnd()
    }
}
