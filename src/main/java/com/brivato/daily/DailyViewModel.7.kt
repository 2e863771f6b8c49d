package com.brivato.daily

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brivato.daily.data.DailyRepository
import com.brivato.daily.data.model.DailyPost
import com.brivato.daily.data.model.Profile
import com.brivato.daily.data.model.Reaction
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Cancelled and job are vars so an entry already in the queue can be flagged and stopped in place.
 * Changing them emits no new value from the queue's StateFlow.
 */
data class QueuedUpload(
    val id: String,
    val timestamp: Long,
    val imagePath: String? = null,
    var cancelled: Boolean = false,
    var job: Job? = null
)

class DailyViewModel : ViewModel() {

    private val repository = DailyRepository()

    // =====================================================
    // STATE
    // =====================================================

    private val _currentProfile = MutableStateFlow<Profile?>(null)

    /**
     * Dailies shown in the feed.
     */
    private val _activeDailies = MutableStateFlow<List<DailyPost>>(emptyList())

    private val _userMemories = MutableStateFlow<List<DailyPost>>(emptyList())

    /**
     * True exactly when the queued uploads list is non-empty after an undo.
     */
    private val _isUploadingDaily = MutableStateFlow(false)

    /**
     * In-flight Save jobs. Each entry owns its own [Job].
     */
    private val _queuedUploads = MutableStateFlow<List<QueuedUpload>>(emptyList())

    /**
     * Mirrors the size of the queued uploads list and is reassigned whenever that list changes.
     */
    private val _uploadQueueCount = MutableStateFlow(0)

    private val _lastCompletedPost = MutableStateFlow<DailyPost?>(null)

    private val _deletedDailyIds = MutableStateFlow<Set<String>>(emptySet())

    private val _userDailyReactions = MutableStateFlow<Map<String, String>>(emptyMap())

    // =====================================================
    // MEMORY ACTIONS
    // =====================================================

    /**
     * Immediate feedback:
     * 1) Stop any in-flight capture by canceling newest queued upload.
     * 2) Otherwise delete the most recent capture just saved.
     */
    fun undoLatestCapture(onComplete: (success: Boolean, action: String) -> Unit) {
        viewModelScope.launch {
            val queue = _queuedUploads.value
            // The last entry is the newest queued upload, so the undo cancels the most recent
            // capture first.
            val cancelled = queue.lastOrNull()

            // Stop any in-flight capture for immediate UI feedback.
            if (cancelled != null) {
                // The flag is set before the job is cancelled, so code holding the entry can see
                // it was cancelled even if the job cannot stop at once.
                cancelled.cancelled = true
                cancelled.job?.cancel()
                // Removal matches on id, so only the cancelled entry leaves the queue.
                _queuedUploads.value = queue.filter { it.id != cancelled.id }
                _uploadQueueCount.value = _queuedUploads.value.size
                _isUploadingDaily.value = _queuedUploads.value.isNotEmpty()
                onComplete(true, "Canceled in-flight capture")
                return@launch
            }

            // Otherwise delete the most recent saved capture.
            val target = _lastCompletedPost.value
                ?: _userMemories.value.firstOrNull { it.isFromToday() }

            // This covers a null target as well as a null or blank id, so the !! on the next line
            // cannot throw.
            if (target?.id.isNullOrBlank()) {
                onComplete(false, "No recent capture to undo")
                return@launch
            }

            val dailyId = target!!.id!!
            val result = repository.deleteDaily(dailyId, target.imagePath)
            if (result.isSuccess) {
                _activeDailies.value = _activeDailies.value.filter { it.id != dailyId }
                _userMemories.value = _userMemories.value.filter { it.id != dailyId }
                // The target may have come from the memories list instead, so the last completed
                // post is cleared only when it is the deleted one.
                if (_lastCompletedPost.value?.id == dailyId) {
                    _lastCompletedPost.value = null
                }
                // The id is recorded only after the repository reports success.
                _deletedDailyIds.value = _deletedDailyIds.value + dailyId
                onComplete(true, "Exposure undone")
            } else {
                onComplete(false, "Could not delete exposure")
            }
        }
    }

    // =====================================================

    /**
     * Resolve a cached signed URL synchronously, without launching a coroutine.
     */
    fun getCachedSignedDailyUrl(imagePath: String): String? {
        return repository.getCachedSignedDailyUrl(imagePath)
    }

    /**
     * Generate a signed URL for a Daily's image.
     */
    suspend fun getSignedDailyUrl(imagePath: String): String? {
        return repository.getSignedDailyUrl(imagePath)
    }

    fun uploadAvatar(
        imageBytes: ByteArray,
        onComplete: (success: Boolean) -> Unit
    ) {
        viewModelScope.launch {
            val result = repository.uploadAvatar(imageBytes)
            if (result.isSuccess) {
                // Refresh current user's profile to reflect the new avatar locally
                val refreshed = repository.fetchCurrentProfile()
                // A null refresh keeps the old profile, but the upload still reports success.
                if (refreshed != null) {
                    _currentProfile.value = refreshed
                }
                onComplete(true)
            } else {
                onComplete(false)
            }
        }
    }

    // =====================================================
    // REACTIONS
    // =====================================================


    fun sendReaction(dailyId: String, emoji: String, onComplete: (Boolean) -> Unit = {}) {
        // Optimistic: show reaction instantly
        _userDailyReactions.value = _userDailyReactions.value + (dailyId to emoji)

        viewModelScope.launch {
            val ok = repository.sendReaction(dailyId, emoji)
            onComplete(ok)
        }
    }

    fun loadReactionsForDailies(dailyIds: List<String>) {
        if (dailyIds.isEmpty()) return
        viewModelScope.launch {
            val reactions = repository.fetchUserReactionsForDailies(dailyIds)
            if (reactions.isNotEmpty()) {
                // Fetched entries override local ones with the same daily id. An empty result
                // leaves the map untouched.
                _userDailyReactions.value = _userDailyReactions.value + reactions
            }
        }
    }

    suspend fun fetchReactions(dailyId: String): List<Reaction> {
        return repository.fetchReactions(dailyId)
    }

    /**
     * Delete an exposure by current user.
     * Calls the repository, then on success removes it from the local lists.
     */
    fun deleteDaily(dailyId: String, imagePath: String, onComplete: (Boolean) -> Unit) {
        viewModelScope.launch {
            val result = repository.deleteDaily(dailyId, imagePath)
            if (result.isSuccess) {
                _deletedDailyIds.value = _deletedDailyIds.value + dailyId
                // Strip from all local lists so UI updates immediately
                _userMemories.value = _userMemories.value.filter { it.id != dailyId }
                _activeDailies.value = _activeDailies.value.filter { it.id != dailyId }
                if (_lastCompletedPost.value?.id == dailyId) {
                    _lastCompletedPost.value = null
                }
                onComplete(true)
            } else {
                onComplete(false)
            }
        }
    }

    /**
     * Fetch reactions on a daily, joined with sender profiles.
     */
    suspend fun fetchDailyReactionsWithProfiles(dailyId: String): List<Pair<Reaction, Profile>> {
        return repository.fetchDailyReactionsWithProfiles(dailyId)
    }

}
