/*
 * Handles a click on the close-friend menu entry: it clears the active menu friend id to close the
 * menu, then calls the toggle callback with this friend.
 */
package com.brivato.daily

import androidx.compose.runtime.MutableState

import com.brivato.daily.data.model.FriendItem

internal class CloseFriendMenuItemClick(
    private val onToggleCloseFriend: (FriendItem) -> Unit,
    private val existingFriend: FriendItem,
    private val activeMenuFriendIdDelegate: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        onClick()
    }

    private fun onClick() {
        activeMenuFriendIdDelegate.value = null
        onToggleCloseFriend(existingFriend)
    }
}
