package com.brivato.daily

import androidx.compose.runtime.v

import com.brivato.daily.data.model.FriendItem

import kotlin.g0
import kotlin.jvm.functions.a

/**
 * Passes this friend's id on every call, so it never clears it. ClearActiveMenuAction passes null
 * instead.
 */
internal class ToggleMenuForFriendAction(
    private val friend: FriendItem,
    private val activeMenuFriendIdDelegate: v<String?>,
) : a<g0> {
    override fun invoke(): g0 {
        val friendId = friend.id
        val delegate = activeMenuFriendIdDelegate
        setActiveMenuFriendId(delegate, friendId)
        return g0.a
    }
}
