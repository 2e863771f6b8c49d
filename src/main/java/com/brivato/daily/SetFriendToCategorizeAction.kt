/*
 * Marks the captured friend as the one to categorize by passing it and friendToCategorizeDelegate
 * to setFriendToCategorize; repeated calls pass the same friend again.
 */
package com.brivato.daily

import androidx.compose.runtime.MutableState

import com.brivato.daily.data.model.FriendItem

internal class SetFriendToCategorizeAction(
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
