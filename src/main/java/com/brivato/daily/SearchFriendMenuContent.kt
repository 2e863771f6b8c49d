package com.brivato.daily

import androidx.compose.emitWith
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.ui.theme.DailyError
import com.brivato.daily.ui.theme.DailyOnSurface
import com.brivato.daily.ui.theme.DailyOutlineVariant

/**
 * The overflow menu of a search result who is already a friend: close friend, category, pin to
 * their widget, then remove and block, each closing the menu first. It is the menu's content as
 * the JVM sees it, and runs its items with the menu's composer.
 */
internal class SearchFriendMenuContent(
    private val onToggleCloseFriend: (FriendItem) -> Unit,
    private val existingFriend: FriendItem,
    private val viewModel: DailyViewModel,
    private val activeMenuFriendId: MutableState<String?>,
    private val friendToCategorize: MutableState<FriendItem?>,
    private val friendToPinTo: MutableState<FriendItem?>,
    private val showPinPickerSheet: MutableState<Boolean>,
    private val takeoverNoticeTarget: MutableState<Pair<FriendItem, String>?>,
    private val friendToRemove: MutableState<FriendItem?>,
    private val friendToBlock: MutableState<FriendItem?>,
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        emitWith(composer) {
            DropdownMenuItem(
                text = { CloseFriendMenuItemContent(existingFriend)() },
                onClick = CloseFriendMenuItemClick(onToggleCloseFriend, existingFriend, activeMenuFriendId),
            )
            DropdownMenuItem(
                text = { CategoryMenuItemContent(existingFriend)() },
                onClick = SetCategoryMenuItemClick(existingFriend, activeMenuFriendId, friendToCategorize),
            )
            DropdownMenuItem(
                text = { MenuLabel("\ud83d\udccc", "Pin to Their Widget", DailyOnSurface) },
                onClick = PinToFriendWidgetMenuItemClick(
                    existingFriend, activeMenuFriendId, viewModel, friendToPinTo, showPinPickerSheet, takeoverNoticeTarget,
                ),
            )
            HorizontalDivider(Modifier.padding(vertical = 4.dp), color = DailyOutlineVariant.copy(alpha = 0.25f))
            DropdownMenuItem(
                text = { MenuLabel("\u274c", "Remove Friend", DailyError) },
                onClick = RemoveFriendMenuItemClick(existingFriend, activeMenuFriendId, friendToRemove),
            )
            DropdownMenuItem(
                text = { MenuLabel("\ud83d\udeab", "Block", DailyError) },
                onClick = BlockFriendMenuItemClick(existingFriend, activeMenuFriendId, friendToBlock),
            )
        }
    }
}
