/*
 * Passes the captured friend and friendToCategorizeDelegate to setFriendToCategorize, with the
 * same values and order as SetFriendToCategorizeAction, so the two behave identically.
 */
package com.brivato.daily

import androidx.compose.runtime.MutableState

import com.brivato.daily.data.model.FriendItem

internal class SetFriendToCategorizeAltAction(
    private val friend: FriendItem,
    private val friendToCategorizeDelegate: MutableState<FriendItem?>,
) : Function0<Unit> {
    override fun invoke(): Unit {
        val item = friend
        val delegate = friendToCategorizeDelegate
        setFriendToCategorize(delegate, item)
        return Unit
    }
}
