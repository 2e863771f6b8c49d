/*
 * Closes the open friend menu by setting the active menu friend id to null, then passes the
 * captured friend to onToggleCloseFriend, in that order.
 */
package com.brivato.daily

import androidx.compose.runtime.MutableState

import com.brivato.daily.data.model.FriendItem

internal class CloseFriendToggleAction(
    private val onToggleCloseFriend: Function1<in FriendItem, Unit>,
    private val friend: FriendItem,
    private val activeMenuFriendIdDelegate: MutableState<String?>,
) : Function0<Unit> {
    override fun invoke(): Unit {
        setActiveMenuFriendId(activeMenuFriendIdDelegate, null)
        onToggleCloseFriend.invoke(friend)
        return Unit
    }
}
