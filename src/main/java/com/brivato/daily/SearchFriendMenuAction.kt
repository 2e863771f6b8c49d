package com.brivato.daily

import androidx.compose.runtime.MutableState
import com.brivato.daily.data.model.FriendItem

// Opens the overflow menu of a friend shown in the search results.
internal class SearchFriendMenuAction(
    private val existingFriend: FriendItem,
    private val activeMenuFriendId: MutableState<String?>,
) : () -> Unit {
  override fun invoke() {
    // The "search_" prefix keeps a search result's menu id distinct from the same friend's id in
    // the main list; for example, id 42 becomes "search_42".
    setActiveMenuFriendId(activeMenuFriendId, "search_${existingFriend.id}")
  }
}
