package com.brivato.daily

import androidx.compose.runtime.MutableState

/**
 * Closes whichever friend menu is open: sets the active menu friend id to null, so no friend id
 * matches it.
 */
internal class ClearActiveMenuAction(
    private val activeMenuFriendIdDelegate: MutableState<String?>,
) : Function0<Unit> {
    override fun invoke(): Unit {
        val delegate = activeMenuFriendIdDelegate
        setActiveMenuFriendId(delegate, null)
        return Unit
    }
}
