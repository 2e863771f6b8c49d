/*
 * Handles a click on the category menu entry: it closes the menu by clearing the active friend id,
 * then stores this friend as the one to categorize.
 */
package com.brivato.daily

import androidx.compose.runtime.MutableState

import com.brivato.daily.data.model.FriendItem

internal class SetCategoryMenuItemClick(
    private val existingFriend: FriendItem,
    private val activeMenuFriendIdDelegate: MutableState<String?>,
    private val friendToCategorizeDelegate: MutableState<FriendItem?>,
) : () -> Unit {
    override fun invoke() {
        onClick()
    }

    private fun onClick() {
        activeMenuFriendIdDelegate.value = null
        friendToCategorizeDelegate.value = existingFriend
    }
}
