package com.brivato.daily

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brivato.daily.data.DailyRepository
import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.data.model.Friendship
import com.brivato.daily.data.model.Profile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DailyViewModel(app: Application) : AndroidViewModel(app) {
    private val repo = DailyRepository()

    private val _friendList = MutableStateFlow<List<FriendItem>>(emptyList())

    private val _friendRequests = MutableStateFlow<List<Pair<Friendship, Profile>>>(emptyList())

    private val _searchResults = MutableStateFlow<List<Profile>>(emptyList())
    private val _isSearching = MutableStateFlow(false)

    suspend fun getProfile(userId: String): Profile? {
        return repo.fetchProfile(userId)
    }

    // ═══════════════════════════════════════
    // FRIEND ACTIONS
    // ═══════════════════════════════════════

    fun searchUsers(query: String) {
        // Queries under two characters after trimming clear results without a request; longer
        // queries are sent untrimmed.
        if (query.trim().length < 2) {
            _searchResults.value = emptyList()
            _isSearching.value = false
            return
        }
        _isSearching.value = true
        viewModelScope.launch {
            val results = repo.searchProfiles(query)
            _searchResults.value = results
            _isSearching.value = false
        }
    }

    fun sendFriendRequest(targetUserId: String, onComplete: (Boolean) -> Unit) {
        viewModelScope.launch {
            val ok = repo.sendFriendRequest(targetUserId)
            // The caller hears the result before the search list is filtered and refreshed.
            onComplete(ok)
            if (ok) {
                // Drop the requested user from the search results
                _searchResults.value = _searchResults.value.filter { it.id != targetUserId }
                refreshSocialGraph()
            }
        }
    }

    fun respondToRequest(friendshipId: String, accept: Boolean, onComplete: () -> Unit) {
        viewModelScope.launch {
            repo.respondToRequest(friendshipId, accept)
            // The request row is dropped locally whatever the repository returned.
            _friendRequests.value = _friendRequests.value.filter { it.first.id != friendshipId }
            refreshSocialGraph()
            onComplete()
        }
    }

    fun removeFriend(item: FriendItem, onComplete: (Boolean) -> Unit = {}) {
        val friendshipId = item.friendshipId
        
        // 1. Optimistic UI Update (Instantly remove from UI)
        _friendList.value = _friendList.value.filter { it.id != item.id }
        
        // 2. Perform network call
        viewModelScope.launch {
            // With no friendshipId the network call is skipped and false is reported, but the row
            // stays removed locally until refreshSocialGraph reloads it.
            val ok = friendshipId != null && repo.removeFriend(friendshipId)
            refreshSocialGraph()
            onComplete(ok)
        }
    }

    fun toggleCloseFriend(item: FriendItem) {
        val newValue = !item.isCloseFriend
        // 1. Optimistic UI Update
        _friendList.value = _friendList.value.map {
            if (it.id == item.id) it.copy(isCloseFriend = newValue) else it
        }
        
        // 2. Perform network call
        val friendshipId = item.friendshipId ?: return
        viewModelScope.launch {
            repo.toggleCloseFriend(friendshipId, item.isRequester, newValue)
            refreshSocialGraph()
        }
    }

    // ── Member category ────────────────────────────────────────

    /**
     * The current viewer (requester or receiver of [item]) sets the category
     * they see for [item]. An all-blank [newCategory] clears the category.
     */
    fun updateFriendCategory(item: FriendItem, newCategory: String?, onComplete: (Boolean) -> Unit = {}) {
        // Whitespace-only input becomes null, so the repository receives null to clear the
        // category rather than an empty string.
        val trimmed = newCategory?.trim()?.takeIf { it.isNotBlank() }
        // Optimistic UI update.
        _friendList.value = _friendList.value.map {
            if (it.id == item.id) {
                // A blank category clears both pendingCategory and category; a non-blank one
                // replaces only category and leaves any pendingCategory in place.
                if (trimmed == null) it.copy(pendingCategory = null, category = null) else it.copy(category = trimmed)
            } else it
        }
        // Without a friendshipId the local change stands and onComplete is not called.
        val friendshipId = item.friendshipId ?: return
        viewModelScope.launch {
            val ok = repo.updateFriendCategory(friendshipId, item.isRequester, trimmed)
            refreshSocialGraph()
            onComplete(ok)
        }
    }

    fun respondToCategoryRequest(item: FriendItem, accept: Boolean, onComplete: (Boolean) -> Unit = {}) {
        val friendshipId = item.friendshipId ?: return
        viewModelScope.launch {
            val ok = repo.respondToCategoryRequest(friendshipId, item.isRequester, accept)
            refreshSocialGraph()
            onComplete(ok)
        }
    }

}
