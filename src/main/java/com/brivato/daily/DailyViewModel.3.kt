package com.brivato.daily

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brivato.daily.auth.GoogleAuthManager
import com.brivato.daily.data.DailyRepository
import com.brivato.daily.data.model.DailyPost
import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.data.model.Profile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Every successful sign-in path loads the profile, leaves onboarding, refreshes the social graph,
 * then reports.
 */
class DailyViewModel(
    application: Application,
    private val authManager: GoogleAuthManager
) : AndroidViewModel(application) {
    private val repository = DailyRepository()

    private val _currentProfile = MutableStateFlow<Profile?>(null)

    private val _friendList = MutableStateFlow<List<FriendItem>>(emptyList())

    private val _isOnboardingMode = MutableStateFlow(false)

    private val _activeDailies = MutableStateFlow<List<DailyPost>>(emptyList())

    private val _userMemories = MutableStateFlow<List<DailyPost>>(emptyList())

    fun updateProfile(displayName: String, username: String, onComplete: (Boolean, String?) -> Unit) {
        viewModelScope.launch {
            // The repository takes the username first, which is the reverse of this method's
            // parameter order.
            val result = repository.updateProfile(username, displayName)
            val success = result.first
            val message = result.second

            if (success) {
                // Mirror the saved values locally, storing the handle normalized (trimmed, lowercase, no leading "@")
                _currentProfile.value?.let { current ->
                    _currentProfile.value = current.copy(username = username.trim().lowercase().removePrefix("@"), displayName = displayName)
                }
            }
            // Called on failure too. On success with no profile loaded yet, nothing is mirrored
            // locally.
            onComplete(success, message)
        }
    }

    suspend fun isUsernameAvailable(username: String?): Boolean {
        return repository.isUsernameAvailable(username)
    }

    fun deleteAccount(onComplete: (Boolean) -> Unit) {
        viewModelScope.launch {
            val success = repository.deleteAccount()
            // All cached user data is cleared and onboarding resumed only on success; on failure
            // local state is left intact.
            if (success) {
                _currentProfile.value = null
                _activeDailies.value = emptyList()
                _userMemories.value = emptyList()
                _friendList.value = emptyList()
                _isOnboardingMode.value = true
            }
            onComplete(success)
        }
    }

    fun signInWithGoogleOAuth(onComplete: (Result<Unit>) -> Unit) {
        viewModelScope.launch {
            val result = repository.signInWithGoogleOAuth()
            if (result.isSuccess) {
                val profile = repository.fetchCurrentProfile()
                // A null profile keeps whatever was loaded before, but onboarding is still left
                // and the graph refreshed.
                if (profile != null) {
                    _currentProfile.value = profile
                }
                _isOnboardingMode.value = false
                refreshSocialGraph()
            }
            onComplete(result)
        }
    }

    fun signInAnonymously(onComplete: (Result<Unit>) -> Unit) {
        viewModelScope.launch {
            val result = repository.signInAnonymously()
            if (result.isSuccess) {
                val profile = repository.fetchCurrentProfile()
                if (profile != null) {
                    _currentProfile.value = profile
                }
                _isOnboardingMode.value = false
                refreshSocialGraph()
            }
            onComplete(result)
        }
    }

    fun startGoogleSignIn(
        hostContext: Context,
        serverClientId: String = GoogleAuthManager.DEFAULT_SERVER_CLIENT_ID,
        onComplete: (Result<Unit>) -> Unit
    ) {
        android.util.Log.i("DailyAuth", "startGoogleSignIn triggered with client $serverClientId")
        viewModelScope.launch {
            val result = authManager.getGoogleIdToken(hostContext, serverClientId)
            val session = result.getOrNull()
            if (session == null) {
                android.util.Log.e("DailyAuth", "Google auth manager failed: ${result.exceptionOrNull()?.message}", result.exceptionOrNull())
                // On failure, map keeps the original exception, so the caller sees the auth
                // manager's error unchanged.
                onComplete(result.map { Unit })
                return@launch
            }
            android.util.Log.i("DailyAuth", "Sending Google ID token to Supabase...")
            // The raw nonce is sent with the ID token it was issued alongside.
            val authResult = repository.signInWithGoogleIdToken(session.idToken, session.rawNonce)
            // Failure stops here, before any profile or onboarding state is touched.
            if (authResult.isFailure) {
                android.util.Log.e("DailyAuth", "Supabase signInWithGoogleIdToken failed: ${authResult.exceptionOrNull()?.message}")
                onComplete(authResult)
                return@launch
            }
            android.util.Log.i("DailyAuth", "Supabase authentication succeeded!")
            val profile = repository.fetchCurrentProfile()
            if (profile != null) {
                _currentProfile.value = profile
            }
            _isOnboardingMode.value = false
            refreshSocialGraph()
            // Reported last, so the caller sees the profile and onboarding flag already updated.
            onComplete(authResult)
        }
    }

}
