/*
 * Handles a click on the remove menu entry: it clears the active menu friend id, which closes the
 * menu, then records this friend as the one to remove.
 */
package com.brivato.daily

import androidx.compose.runtime.MutableState

import com.brivato.daily.data.model.FriendItem

internal class RemoveFriendMenuItemClick(
    private val existingFriend: FriendItem,
    private val activeMenuFriendIdDelegate: MutableState<String?>,
    private val friendToRemoveDelegate: MutableState<FriendItem?>,
) : () -> Unit {
    override fun invoke() {
        onClick()
    }

    private fun onClick() {
        activeMenuFriendIdDelegate.value = null
        friendToRemoveDelegate.value = existingFriend
    }
}
