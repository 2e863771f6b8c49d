package com.brivato.daily

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.brivato.daily.data.DailyRepository
import com.brivato.daily.data.model.BlockedUser
import com.brivato.daily.data.model.DailyPost
import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.data.model.Friendship
import com.brivato.daily.data.model.Profile
import com.brivato.daily.fcm.DailyFirebaseMessagingService
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class DailyViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = DailyRepository()

    private val _currentProfile = MutableStateFlow<Profile?>(null)
    val currentProfile: StateFlow<Profile?> = _currentProfile.asStateFlow()

    private val _friendList = MutableStateFlow<List<FriendItem>>(emptyList())
    val friendList: StateFlow<List<FriendItem>> = _friendList.asStateFlow()

    private val _friendRequests = MutableStateFlow<List<Pair<Friendship, Profile>>>(emptyList())
    val friendRequests: StateFlow<List<Pair<Friendship, Profile>>> = _friendRequests.asStateFlow()

    private val _blockedUsers = MutableStateFlow<List<Pair<BlockedUser, Profile>>>(emptyList())
    val blockedUsers: StateFlow<List<Pair<BlockedUser, Profile>>> = _blockedUsers.asStateFlow()

    private val _searchResults = MutableStateFlow<List<Profile>>(emptyList())
    val searchResults: StateFlow<List<Profile>> = _searchResults.asStateFlow()

    private val _isOnboardingMode = MutableStateFlow(false)
    val isOnboardingMode: StateFlow<Boolean> = _isOnboardingMode.asStateFlow()

    private val _activeDailies = MutableStateFlow<List<DailyPost>>(emptyList())
    val activeDailies: StateFlow<List<DailyPost>> = _activeDailies.asStateFlow()

    private val _userMemories = MutableStateFlow<List<DailyPost>>(emptyList())
    val userMemories: StateFlow<List<DailyPost>> = _userMemories.asStateFlow()

    /**
     * After five blank or failed attempts nothing more is tried, and only the cached token, if
     * any, stays registered.
     */
    fun syncFcmToken() {
        viewModelScope.launch {
            // 1. Register a token that FCM already generated and cached on the device, if any.
            val cachedToken = DailyFirebaseMessagingService.getCachedToken(getApplication<Application>())
            if (!cachedToken.isNullOrBlank()) {
                repository.registerFcmToken(cachedToken)
            }
            // 2. Request a fresh token from Google Play Services with exponential back-off.
            var attempt = 0
            val maxAttempts = 5
            // Each attempt waits before asking, the first included: 1500, 3000, 6000, 12000 and
            // 24000 ms, about 46.5 s in all before giving up.
            var delayMs = 1500L
            while (attempt < maxAttempts) {
                attempt++
                delay(delayMs)
                try {
                    // A failed task resumes with null rather than throwing, so it falls through to
                    // the next retry like a blank token.
                    val token: String? = suspendCancellableCoroutine { cont ->
                        FirebaseMessaging.getInstance().token
                            .addOnCompleteListener(OnCompleteListener<String> { task ->
                                if (task.isSuccessful) cont.resume(task.result) else cont.resume(null)
                            })
                    }
                    if (!token.isNullOrBlank()) {
                        Log.i("DailyFCM", "Obtained FCM token on attempt $attempt")
                        repository.registerFcmToken(token)
                        // Ends the whole coroutine, so at most one fresh token is registered. The
                        // cached token from step 1 may already have been sent.
                        return@launch
                    }
                } catch (e: Exception) {
                    Log.w("DailyFCM", "syncFcmToken attempt $attempt failed: ${e.message}")
                }
                delayMs = delayMs shl 1  // double the wait each retry
            }
        }
    }

    /**
     * Local state is cleared only after the repository sign-out returns. If that call throws, the
     * flows keep the old user's data.
     */
    fun signOut() {
        viewModelScope.launch {
            repository.signOut()
            // Onboarding mode is raised before the profile and lists are emptied.
            _isOnboardingMode.value = true
            _currentProfile.value = null
            _friendList.value = emptyList()
            _friendRequests.value = emptyList()
            _activeDailies.value = emptyList()
            _userMemories.value = emptyList()
            _blockedUsers.value = emptyList()
            _searchResults.value = emptyList()
        }
    }
}
