/*
 * Sets the active menu friend id to friend.id; calling it again passes the same id, while
 * ClearActiveMenuAction and CloseFriendToggleAction pass null.
 */
package com.brivato.daily

import androidx.compose.runtime.MutableState

import com.brivato.daily.data.model.FriendItem

internal class ToggleMenuForFriendAction(
    private val friend: FriendItem,
    private val activeMenuFriendIdDelegate: MutableState<String?>,
) : Function0<Unit> {
    override fun invoke(): Unit {
        val friendId = friend.id
        val delegate = activeMenuFriendIdDelegate
        setActiveMenuFriendId(delegate, friendId)
        return Unit
    }
}
