package com.brivato.daily

import androidx.compose.runtime.v

// Closes whichever friend menu is currently open.
internal class ClearActiveMenuAction(
    private val activeMenuFriendId: v<String?>,
) : () -> Unit {
  override fun invoke() {
    // Null means no menu is open, the same value every menu item sets.
    MainActivityKt.`FriendsScreen$lambda$430`(activeMenuFriendId, null)
  }
}
