package com.brivato.daily

import androidx.compose.runtime.v

import com.brivato.daily.data.model.FriendItem

import kotlin.g0
import kotlin.jvm.functions.a
import kotlin.jvm.functions.b

/**
 * Closes the menu and toggles close-friend status for the friend.
 */
internal class CloseFriendToggleAction(
    private val onToggleCloseFriend: b<in FriendItem, g0>,
    private val friend: FriendItem,
    private val activeMenuFriendIdDelegate: v<String?>,
) : a<g0> {
    override fun invoke(): g0 {
        // The menu id is cleared before the callback runs, so the menu closes even if
        // onToggleCloseFriend throws.
        setActiveMenuFriendId(activeMenuFriendIdDelegate, null)
        onToggleCloseFriend.invoke(friend)
        return g0.a
    }
}
