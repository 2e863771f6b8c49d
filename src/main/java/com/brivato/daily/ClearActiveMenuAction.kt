package com.brivato.daily

import androidx.compose.runtime.v

import kotlin.g0
import kotlin.jvm.functions.a

/**
 * Closes whichever friend menu is open: sets the active menu friend id to null, so no friend id
 * matches it.
 */
internal class ClearActiveMenuAction(
    private val activeMenuFriendIdDelegate: v<String?>,
) : a<g0> {
    override fun invoke(): g0 {
        val delegate = activeMenuFriendIdDelegate
        setActiveMenuFriendId(delegate, null)
        return g0.a
    }
}
