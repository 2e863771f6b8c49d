/*
 * Sets viewingFriendDaily to the pair of the captured friend and friendTodayDaily.
 * friendTodayDaily must be non-null by the time this is invoked, because post!! throws
 * NullPointerException when it is null.
 */
package com.brivato.daily

import androidx.compose.runtime.MutableState

import com.brivato.daily.data.model.DailyPost
import com.brivato.daily.data.model.FriendItem

internal class ViewFriendDailyAction(
    private val friend: FriendItem,
    private val friendTodayDaily: DailyPost?,
    private val viewingFriendDailyDelegate: MutableState<Pair<FriendItem, DailyPost>?>,
) : Function0<Unit> {
    override fun invoke(): Unit {
        val delegate = viewingFriendDailyDelegate
        val item = friend
        val post = friendTodayDaily
        setViewingFriendDaily(
            delegate,
            Pair(item, post!!),
        )
        return Unit
    }
}
