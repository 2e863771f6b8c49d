/*
 * Handles a click on the block menu entry: it closes the open menu and records this friend as the
 * one to block.
 */
package com.brivato.daily

import androidx.compose.runtime.MutableState

import com.brivato.daily.data.model.FriendItem

/**
 * Being a () -> Unit, an instance can be passed anywhere a plain click callback is expected.
 */
internal class BlockFriendMenuItemClick(
    private val existingFriend: FriendItem,
    private val activeMenuFriendIdDelegate: MutableState<String?>,
    private val friendToBlockDelegate: MutableState<FriendItem?>,
) : () -> Unit {
    override fun invoke() {
        onClick()
    }

    private fun onClick() {
        // Null here means that no friend's menu is open.
        activeMenuFriendIdDelegate.value = null
        friendToBlockDelegate.value = existingFriend
    }
}
