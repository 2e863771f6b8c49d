package com.brivato.daily

import androidx.compose.runtime.v

import com.brivato.daily.data.model.FriendItem

import kotlin.g0
import kotlin.jvm.functions.a

/**
 * Writes this friend into friendToCategorizeDelegate through setFriendToCategorize. It holds no
 * other state.
 */
internal class SetFriendToCategorizeAction(
    private val friend: FriendItem,
    private val friendToCategorizeDelegate: v<FriendItem?>,
) : a<g0> {
    override fun invoke(): g0 {
        val item = friend
        val delegate = friendToCategorizeDelegate
        setFriendToCategorize(delegate, item)
        return g0.a
    }
}
