package com.brivato.daily

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brivato.daily.auth.GoogleAuthManager
import com.brivato.daily.data.DailyRepository
import com.brivato.daily.data.model.BlockedUser
import com.brivato.daily.data.model.DailyPost
import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.data.model.Friendship
import com.brivato.daily.data.model.Profile
import io.github.jan.supabase.auth.status.SessionStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DailyViewModel(application: Application) : AndroidViewModel(application) {

    // Dependencies
    private val repository = DailyRepository()
    private val authManager = GoogleAuthManager(application)

    // ==========================================
    // LOCAL GLOBAL STATE
    // ==========================================

    // Active authenticated profile
    private val _currentProfile = MutableStateFlow<Profile?>(null)
    /**
     * Stays null until fetchCurrentProfile returns a profile and is never set back to null here.
     */
    val currentProfile: StateFlow<Profile?> = _currentProfile.asStateFlow()

    // Social Graph states
    private val _friendList = MutableStateFlow<List<FriendItem>>(emptyList())
    val friendList: StateFlow<List<FriendItem>> = _friendList.asStateFlow()

    private val _friendRequests = MutableStateFlow<List<Pair<Friendship, Profile>>>(emptyList())
    val friendRequests: StateFlow<List<Pair<Friendship, Profile>>> = _friendRequests.asStateFlow()

    private val _blockedUsers = MutableStateFlow<List<Pair<BlockedUser, Profile>>>(emptyList())
    val blockedUsers: StateFlow<List<Pair<BlockedUser, Profile>>> = _blockedUsers.asStateFlow()

    private val _searchResults = MutableStateFlow<List<Profile>>(emptyList())
    val searchResults: StateFlow<List<Profile>> = _searchResults.asStateFlow()

    private val _isSearching = MutableStateFlow(false)
    val isSearching: StateFlow<Boolean> = _isSearching.asStateFlow()

    // Session state & Initial transition triggers
    private val _isSessionRestoring = MutableStateFlow(true)
    val isSessionRestoring: StateFlow<Boolean> = _isSessionRestoring.asStateFlow()

    // Onboarding mode
    private val _isOnboardingMode = MutableStateFlow(false)
    val isOnboardingMode: StateFlow<Boolean> = _isOnboardingMode.asStateFlow()

    // Post states
    private val _activeDailies = MutableStateFlow<List<DailyPost>>(emptyList())
    val activeDailies: StateFlow<List<DailyPost>> = _activeDailies.asStateFlow()

    private val _userMemories = MutableStateFlow<List<DailyPost>>(emptyList())
    val userMemories: StateFlow<List<DailyPost>> = _userMemories.asStateFlow()

    private val _isUploadingDaily = MutableStateFlow(false)
    val isUploadingDaily: StateFlow<Boolean> = _isUploadingDaily.asStateFlow()

    private val _queuedUploads = MutableStateFlow<List<QueuedUpload>>(emptyList())
    val queuedUploads: StateFlow<List<QueuedUpload>> = _queuedUploads.asStateFlow()

    private val _uploadQueueCount = MutableStateFlow(0)
    val uploadQueueCount: StateFlow<Int> = _uploadQueueCount.asStateFlow()

    private val _lastCompletedPost = MutableStateFlow<DailyPost?>(null)
    val lastCompletedPost: StateFlow<DailyPost?> = _lastCompletedPost.asStateFlow()

    private val _deletedDailyIds = MutableStateFlow<Set<String>>(emptySet())
    val deletedDailyIds: StateFlow<Set<String>> = _deletedDailyIds.asStateFlow()

    private val _userDailyReactions = MutableStateFlow<Map<String, String>>(emptyMap())
    val userDailyReactions: StateFlow<Map<String, String>> = _userDailyReactions.asStateFlow()

    init {
        // Starts at construction, so session restoring is tracked before any screen asks for it.
        observeSessionStatus()
    }

    private fun observeSessionStatus() {
        viewModelScope.launch {
            // This collection lasts as long as viewModelScope. Every Authenticated emission calls
            // loadInitialState again and starts a full reload.
            repository.getSessionStatus().collect { status ->
                when (status) {
                    is SessionStatus.Authenticated -> {
                        // Automatically load core data if session is verified and valid
                        loadInitialState()
                    }
                    is SessionStatus.NotAuthenticated, is SessionStatus.Initializing -> {
                        // Stop restoring once the session is known to be unauthenticated
                        if (status is SessionStatus.NotAuthenticated) {
                            _isSessionRestoring.value = false
                        }
                    }
                    is SessionStatus.RefreshFailure -> {
                        // A failed refresh ends restoring without loading anything, so
                        // currentProfile keeps its previous value.
                        _isSessionRestoring.value = false
                    }
                }
            }
        }
    }

    fun getCurrentUserId(): String? = repository.getCurrentUserId()

    fun setOnboardingMode(active: Boolean) {
        // loadInitialState resets this to false once a signed-in user is loaded.
        _isOnboardingMode.value = active
    }

    /**
     * Loads the current profile, ends session restoring and refreshes the social graph and dailies.
     */
    fun loadInitialState() {
        viewModelScope.launch {
            // With no signed-in user id, this returns before isSessionRestoring is cleared.
            // Restoring then ends only when the session status changes.
            val userId = repository.getCurrentUserId() ?: return@launch
            val profile = repository.fetchCurrentProfile()
            // A null profile leaves any earlier profile in place, while onboarding and restoring
            // are still cleared below.
            if (profile != null) {
                _currentProfile.value = profile
            }
            _isOnboardingMode.value = false
            _isSessionRestoring.value = false

            // Initialize social graph and daily states
            refreshSocialGraph()
            // refreshSocialGraph returns as soon as it has launched its own coroutine, so
            // refreshDailies does not wait for the friend lists.
            refreshDailies()
        }
    }

    // ==========================================
    // SOCIAL GRAPH ACTIONS
    // ==========================================

    fun refreshSocialGraph() {
        viewModelScope.launch {
            val currentUserId = repository.getCurrentUserId() ?: return@launch
            // The three lists update one after another, so observers can briefly see new friends
            // alongside old requests or blocks.
            _friendList.value = repository.fetchAcceptedFriends()
            _friendRequests.value = repository.fetchFriendRequests()
            _blockedUsers.value = repository.fetchBlockedUsers()
        }
    }

    /**
     * Reloads only the blocked list and does nothing when no user is signed in.
     */
    fun refreshBlockedUsers() {
        viewModelScope.launch {
            val currentUserId = repository.getCurrentUserId() ?: return@launch
            _blockedUsers.value = repository.fetchBlockedUsers()
        }
    }

    fun blockUser(targetUserId: String, onComplete: (Boolean) -> Unit = {}) {
        viewModelScope.launch {
            val success = repository.blockUser(targetUserId)
            if (success) {
                refreshBlockedUsers()
                refreshSocialGraph()
                refreshDailies()
            }
            // The refreshes above only launch their own coroutines, so onComplete receives the
            // block result before the refreshed lists have loaded.
            onComplete(success)
        }
    }

    fun unblockUser(targetUserId: String, onComplete: (Boolean) -> Unit = {}) {
        viewModelScope.launch {
            // Unlike blockUser, a successful unblock does not reload dailies.
            val success = repository.unblockUser(targetUserId)
            if (success) {
                refreshBlockedUsers()
                refreshSocialGraph()
            }
            onComplete(success)
        }
    }

}
