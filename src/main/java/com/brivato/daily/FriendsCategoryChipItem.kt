/*
 * Draws one category filter chip per index of a lazy list. It looks up the category name at that
 * index, counts the matching friends in friendList, and picks a prefix, colours and border
 * depending on whether that name equals selectedCategoryFilter. Clicking the chip writes its name
 * into selectedCategoryFilter, and each chip reads that value on its next composition to decide
 * whether it shows as selected. The count, prefix and selection flag are handed to
 * CategoryFilterChipLabel. The click lambda is remembered in the composer between compositions.
 */
@file:OptIn(InternalComposeApi::class)

package com.brivato.daily

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.d
import androidx.compose.foundation.layout.n0
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.k0
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.h
import androidx.compose.ui.graphics.Shape
import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.ui.theme.ColorKt.dailyOutlineVariant
import com.brivato.daily.ui.theme.ColorKt.dailyPrimary
import com.brivato.daily.ui.theme.ColorKt.dailySurfaceContainerLow
import kotlin.jvm.functions.Function4

/**
 * The MutableState is the caller's own object, held by reference, so a value written from a click
 * is seen wherever else that state is read.
 */
class FriendsCategoryChipItem(
    private val items: List<String>,
    private val friendList: List<FriendItem>,
    private val selectedCategoryFilter: MutableState<String>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var changed: Int = changed
        h.d(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // When the caller's flags leave the change status of scope unknown, the composer is asked
        // and the answer is folded into changed; the same is done for index below.
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.changed(scope)) 4 else 2)
        }
        if ((changed and 48) == 0) {
            changed = changed or (if (composer.changed(index)) 32 else 16)
        }
        // Skips the chip when none of its inputs changed
        if (composer.shouldExecute((changed and 147) != 146, changed and 1)) {
            if (h.c()) h.h(
                802480018,
                changed,
                -1,
                "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
            )
            // index must lie within items, or List.get throws IndexOutOfBoundsException.
            val item: String = this@FriendsCategoryChipItem.items.get(index)
            composer.startReplaceGroup(76091685)
            h.d(
                composer,
                "CN(cat)*3446@168131L32,3448@168253L704,3442@167787L1170:MainActivity.kt#153vh0"
            )
            val capturedFriendList: List<FriendItem> = this@FriendsCategoryChipItem.friendList
            // All is the list size and Close Friends counts the isCloseFriend flag rather than the
            // category. Others counts friends whose category is set, not blank, and not exactly
            // Besties, Bros, Lovers or Family. Every other name counts case-insensitive category
            // matches. Example: categories Besties, Family, Work, null and blank give All 5,
            // Besties 1, Family 1, Others 1.
            val count: Int = when (item) {
                "All" -> capturedFriendList.size
                "Besties" -> capturedFriendList.count { it.category.equals(item, true) }
                "Family" -> capturedFriendList.count { it.category.equals(item, true) }
                "Bros" -> capturedFriendList.count { it.category.equals(item, true) }
                "Close Friends" -> capturedFriendList.count { it.isCloseFriend }
                "Lovers" -> capturedFriendList.count { it.category.equals(item, true) }
                "Others" -> capturedFriendList.count { f ->
                    !f.category.isNullOrBlank() && !listOf(
                        "Besties",
                        "Bros",
                        "Lovers",
                        "Family"
                    ).contains(f.category)
                }

                else -> capturedFriendList.count { it.category.equals(item, true) }
            }
            val capturedSelectedFilter: String? = selectedCategoryFilter.value
            // A null filter value matches no chip, since item is never null.
            val isSelected: Boolean = capturedSelectedFilter == item
            // Only the listed category names get a prefix; All and any unlisted name get an empty
            // one.
            val prefix: String = when (item) {
                "All" -> ""
                "Besties" -> "\uD83D\uDC96 "
                "Family" -> "\uD83C\uDFE1 "
                "Bros" -> "\uD83D\uDC4A "
                "Close Friends" -> "⭐ "
                "Lovers" -> "❤\uFE0F "
                "Others" -> "\uD83C\uDFF7\uFE0F "
                else -> ""
            }
            val shape: RoundedCornerShape = CircleShape
            // Selected chips use dailyPrimary with no border; unselected chips use
            // dailySurfaceContainerLow and a border built from dailyOutlineVariant.
            val containerColor: Long
            val border: BorderStroke?
            if (isSelected) {
                containerColor = dailyPrimary
                border = null
            } else {
                containerColor = dailySurfaceContainerLow
                border = androidx.compose.foundation.e.a(
                    androidx.compose.ui.unit.d.c(1.0f),
                    androidx.compose.ui.graphics.j.c(dailyOutlineVariant, 0.35f)
                )
            }
            val chipModifier: androidx.compose.ui.Modifier =
                n0.h(androidx.compose.ui.Modifier.Companion, androidx.compose.ui.unit.d.c(32.0f))
            h.f(composer, -413147765, "CC(remember):MainActivity.kt#9igjgp")
            // The click lambda is keyed on item alone, so it is rebuilt only when this slot shows
            // a different category name.
            val invalid: Boolean = composer.changed(item)
            var cached: Any? = composer.rememberedValue()
            // Composer.Empty marks a slot with nothing stored yet, so the first composition always
            // builds the lambda.
            if (invalid || cached == Composer.Empty) {
                val selectCategory: Function0<Unit> = {
                    selectedCategoryFilter.value = item
                }
                composer.updateRememberedValue(selectCategory)
                cached = selectCategory
            }
            h.e(composer)
            val onClick: () -> Unit =
                cached as Function0<Unit>
            // k0.b receives the remembered onClick, chipModifier, shape, colour and border, with
            // the label content built from CategoryFilterChipLabel.
            k0.b(
                onClick,
                chipModifier,
                false,
                shape as Shape,
                containerColor,
                0,
                0.0f,
                0.0f,
                border,
                null,
                androidx.compose.runtime.internal.b.d(
                    -813321728,
                    true,
                    CategoryFilterChipLabel(prefix, item, count, isSelected),
                    composer,
                    54
                ),
                composer,
                48,
                6,
                740
            )
            // Closes the group opened by startReplaceGroup above; the two calls must stay paired
            // on this path.
            composer.endReplaceGroup()
            if (h.c()) h.g()
        } else {
            // When skipped, nothing above runs, so the count and selection are not recomputed for
            // this chip.
            composer.skipToGroupEnd()
        }
    }
}
