/*
 * Draws one category card inside a lazy list: it reads the category name at the given index, picks
 * the friends in that category and an emoji for it, then passes a click handler, shape, color,
 * border and a TakeoverSheetFriendsHeader content to k0.b. Change bits for itemScope and index are
 * merged into dirty before deciding whether the body runs. The click handler, a
 * PinPostToCategoryAction, is kept in the composer and rebuilt when the post, view model,
 * category, context or callback changes.
 */
@file:OptIn(InternalComposeApi::class)

package com.brivato.daily

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.k0
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.h
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.d

import com.brivato.daily.data.model.DailyPost
import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.ui.theme.ColorKt

/** Card for one friend category, listing the friends that belong to it. */
class TakeoverSheetItemContent(
    private val items: List<*>,
    private val friendList: List<FriendItem>,
    private val post: DailyPost,
    private val viewModel: DailyViewModel,
    private val context: Context,
    private val onDismiss: () -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        h.d(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // When bits 6 of changed are clear, composer.changed decides: 4 if itemScope changed, 2 if
        // not; for example, changed = 0 with an unchanged scope gives dirty = 2.
        var dirty = if ((changed and 6) == 0) {
            changed or (if (composer.changed(itemScope)) 4 else 2)
        } else {
            changed
        }
        // The same is done for index in bits 0x30: 32 if changed, 16 if not; dirty = 2 with an
        // unchanged index becomes 18.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // With dirty = 36, 36 and 0x93 = 0, which is not 146, so composer.shouldExecute is asked to
        // run the body. A masked value of exactly 146 is the case passed as false.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            if (h.c()) {
                h.h(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // The cast throws if the item at index is not a String.
            val category = items[index] as String
            composer.startReplaceGroup(1107309943)
            h.d(composer, "CN(cat)*4965@238843L777,4979@239711L1776,4961@238545L2942:MainActivity.kt#153vh0")
            // "All" keeps the whole list; "Close Friends" also takes friends whose isCloseFriend
            // is set, whatever their category; any other name is compared ignoring case, so
            // "family" matches "Family". A category that no friend has gives an empty list.
            val members: List<FriendItem> = if (category == "All") {
                friendList
            } else if (category == "Close Friends") {
                friendList.filter { it.isCloseFriend || it.category.equals("Close Friends", true) }
            } else {
                friendList.filter { it.category.equals(category, true) }
            }
            // Any category not named here falls to the else branch.
            val emoji = when (category) {
                "Lovers" -> "\u2764\ufe0f"
                "Close Friends" -> "\u2b50"
                "All" -> "\ud83d\udc65"
                "Bros" -> "\ud83d\udc4a"
                "Besties" -> "\ud83d\udc96"
                "Family" -> "\ud83c\udfe1"
                else -> "\ud83c\udff7\ufe0f"
            }
            val cardShape = androidx.compose.foundation.shape.b.a(d.c(14.0f))
            val cardColor = ColorKt.getDailySurfaceContainerHigh()
            val cardBorder = androidx.compose.foundation.e.a(d.c(1.0f),
                androidx.compose.ui.graphics.j.c(ColorKt.getDailyOutlineVariant(), 0.3f, 0.0f, 0.0f, 0.0f, 14, null))
            val cardModifier = androidx.compose.ui.Modifier.Companion.fillMaxWidth()
            h.f(composer, 589940152, "CC(remember):MainActivity.kt#9igjgp")
            // category is checked instead of a friend because the handler is built from the
            // category.
            val invalid = composer.changed(post) or composer.changedInstance(viewModel) or composer.changed(category) or
                composer.changedInstance(context) or composer.changed(onDismiss)
            var onClick = composer.rememberedValue()
            if (invalid || onClick == Composer.Empty) {
                onClick = PinPostToCategoryAction(post, viewModel, category, context, onDismiss)
                composer.updateRememberedValue(onClick)
            }
            h.e(composer)
            @Suppress("UNCHECKED_CAST")
            k0.b(
                onClick as () -> Unit, cardModifier, false, cardShape as Shape, cardColor, 0L, 0.0f, 0.0f, cardBorder, null,
                androidx.compose.runtime.internal.b.d(507558074, true,
                    TakeoverSheetFriendsHeader(emoji, category, members), composer, 54),
                composer, 100687920, 6, 740,
            )
            // Closes the group started with key 1107309943 before the members and card values were
            // computed.
            composer.endReplaceGroup()
            if (h.c()) {
                h.g()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
