package com.brivato.daily

import android.util.Log
import io.github.jan.supabase.auth.status.SessionStatus
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each auth session status onto the view model's state; every branch ends restoring except
 * Initializing and a successful refresh.
 */
private class SessionStatusCollector(private val viewModel: DailyViewModel) : FlowCollector<SessionStatus> {
    override suspend fun emit(value: SessionStatus) {
        when (value) {
            is SessionStatus.Initializing -> {
                viewModel._isSessionRestoring.value = true
            }
            is SessionStatus.Authenticated -> {
                val uid = viewModel.repository.getCurrentUserId()
                // Without a user id, restoring ends and onboarding stays off, but nothing is
                // loaded.
                if (uid != null) {
                    val profile = viewModel.repository.fetchCurrentProfile()
                    // A null profile keeps whatever profile was stored before instead of clearing
                    // it.
                    if (profile != null) {
                        viewModel._currentProfile.value = profile
                    }
                    viewModel._isOnboardingMode.value = false
                    viewModel._isSessionRestoring.value = false

                    // Runs on every Authenticated emission, so repeated statuses repeat these
                    // loads.
                    viewModel.refreshSocialGraph()
                    viewModel.refreshDailies()
                    viewModel.syncFcmToken()
                } else {
                    viewModel._isSessionRestoring.value = false
                    viewModel._isOnboardingMode.value = false
                }
            }
            is SessionStatus.NotAuthenticated -> {
                viewModel._isSessionRestoring.value = false
                viewModel._isOnboardingMode.value = true
                viewModel._currentProfile.value = null

                // Clears all per-user data so nothing from the signed-out account stays visible.
                viewModel._friendList.value = emptyList()
                viewModel._friendRequests.value = emptyList()
                viewModel._activeDailies.value = emptyList()
                viewModel._userMemories.value = emptyList()
                viewModel._blockedUsers.value = emptyList()
                viewModel._userDailyReactions.value = emptyMap()
            }
            is SessionStatus.RefreshFailure -> {
                Log.w("DailyAuth", "Session refresh failure: ${value.cause}")
                // When this refresh succeeds, no state is changed here.
                val refreshed = viewModel.repository.refreshSession()
                // A failed manual refresh sends the user back to onboarding
                if (!refreshed) {
                    viewModel._isSessionRestoring.value = false
                    viewModel._isOnboardingMode.value = true
                }
            }
        }
    }
}
