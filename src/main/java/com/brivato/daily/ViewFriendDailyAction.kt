package com.brivato.daily

import androidx.compose.runtime.v

import com.brivato.daily.data.model.DailyPost
import com.brivato.daily.data.model.FriendItem

import kotlin.g0
import kotlin.jvm.functions.a
import kotlin.r

/**
 * Opens the given friend's daily by storing the friend and post pair.
 */
internal class ViewFriendDailyAction(
    private val friend: FriendItem,
    private val friendTodayDaily: DailyPost?,
    private val viewingFriendDailyDelegate: v<r<FriendItem, DailyPost>?>,
) : a<g0> {
    override fun invoke(): g0 {
        val delegate = viewingFriendDailyDelegate
        val item = friend
        val post = friendTodayDaily
        // post!! throws when friendTodayDaily is null, so this must only be attached when a daily
        // exists.
        setViewingFriendDaily(
            delegate,
            r(item, post!!),
        )
        return g0.a
    }
}
