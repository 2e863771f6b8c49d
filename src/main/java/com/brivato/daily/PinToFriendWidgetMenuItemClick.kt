/*
 * Handles a click on the pin-to-widget menu entry: it clears the active menu friend id to close
 * the menu. It then passes the view model, the pin-target, picker-sheet and takeover-notice
 * states, and this friend to onPinToFriendWidget.
 */
package com.brivato.daily

import androidx.compose.runtime.MutableState

import com.brivato.daily.data.model.FriendItem

internal class PinToFriendWidgetMenuItemClick(
    private val existingFriend: FriendItem,
    private val activeMenuFriendIdDelegate: MutableState<String?>,
    private val viewModel: DailyViewModel,
    private val friendToPinToDelegate: MutableState<FriendItem?>,
    private val showPinPickerSheetDelegate: MutableState<Boolean>,
    private val takeoverNoticeTargetDelegate: MutableState<Pair<FriendItem, String>?>,
) : () -> Unit {
    override fun invoke() {
        onClick()
    }

    private fun onClick() {
        activeMenuFriendIdDelegate.value = null
        onPinToFriendWidget(viewModel, friendToPinToDelegate, showPinPickerSheetDelegate,
            takeoverNoticeTargetDelegate, existingFriend)
    }
}
