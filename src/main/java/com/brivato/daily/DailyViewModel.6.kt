package com.brivato.daily

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brivato.daily.data.DailyRepository
import com.brivato.daily.data.model.DailyPost
import com.brivato.daily.data.model.Profile
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

data class QueuedUpload(
    val id: String = UUID.randomUUID().toString(),
    val photoBytes: ByteArray,
    val caption: String?,
    val audienceType: String = "all",
    var uploadedPost: DailyPost? = null,
    var job: Job? = null,
    var isCancelled: Boolean = false,
)

class DailyViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = DailyRepository()
    private val _currentProfile = MutableStateFlow<Profile?>(null)

    // Active dailies
    private val _activeDailies = MutableStateFlow<List<DailyPost>>(emptyList())
    private val _userMemories = MutableStateFlow<List<DailyPost>>(emptyList())
    private val _queuedUploads = MutableStateFlow<List<QueuedUpload>>(emptyList())
    private val _lastCompletedPost = MutableStateFlow<DailyPost?>(null)

    private val _isUploadingDaily = MutableStateFlow(false)
    private val _uploadQueueCount = MutableStateFlow(0)

    /**
     * Pin a post to a friend widget.
     */
    fun pinPostToFriendWidget(friendId: String, postId: String, onResult: (Boolean, String) -> Unit) {
        viewModelScope.launch {
            // Falls back to "Friend" while no profile is loaded.
            val userName = _currentProfile.value?.displayName ?: "Friend"
            val (ok, msg) = repository.pinPostToFriendWidget(friendId, postId, userName)
            onResult(ok, msg)
        }
    }

    /**
     * Pin a post to a category of friends.
     */
    fun pinPostToCategory(category: String, postId: String, onResult: (Int, String) -> Unit) {
        viewModelScope.launch {
            val userName = _currentProfile.value?.displayName ?: "Friend"
            val (count, msg) = repository.pinPostToCategory(category, postId, userName)
            onResult(count, msg)
        }
    }

    /**
     * Upload a daily photo. If the upload was cancelled meanwhile, the uploaded post is deleted again.
     */
    fun uploadDaily(
        photoBytes: ByteArray,
        caption: String?,
        audienceType: String = "all",
        onComplete: (Result<DailyPost>) -> Unit = {},
    ) {
        val queuedUpload = QueuedUpload(
            photoBytes = photoBytes,
            caption = caption,
            audienceType = audienceType,
        )
        // The entry is queued before launch so the finally block always has something to remove.
        _queuedUploads.value = _queuedUploads.value + queuedUpload
        _uploadQueueCount.value = _queuedUploads.value.size
        _isUploadingDaily.value = true
        queuedUpload.job = viewModelScope.launch {
            try {
                val result = repository.uploadDaily(photoBytes, caption, audienceType)
                // The upload has already finished by this point, so a cancelled entry must have
                // its post deleted afterwards. onComplete is never called for it.
                if (queuedUpload.isCancelled) {
                    val post = result.getOrNull()
                    val postId = post?.id
                    // A failed upload, or a post without an id, leaves nothing to delete.
                    if (post != null && postId != null) {
                        repository.deleteDaily(postId, post.imagePath)
                    }
                } else {
                    if (result.isSuccess) {
                        val post = result.getOrThrow()
                        queuedUpload.uploadedPost = post
                        _lastCompletedPost.value = post
                        // The new post goes to the front, and any older entry with the same id is
                        // dropped so it never appears twice.
                        _activeDailies.value = listOf(post) + _activeDailies.value.filter { it.id != post.id }
                        _userMemories.value = listOf(post) + _userMemories.value.filter { it.id != post.id }
                    }
                    // This is reached for both success and failure results.
                    onComplete(result)
                }
            } finally {
                // This runs on success, failure or coroutine cancellation. Removal matches on the
                // generated id, so entries with identical bytes or captions stay distinct.
                _queuedUploads.value = _queuedUploads.value.filterNot { it.id == queuedUpload.id }
                _uploadQueueCount.value = _queuedUploads.value.size
                // The flag stays true while other queued uploads are still pending.
                _isUploadingDaily.value = _queuedUploads.value.isNotEmpty()
            }
        }
    }
}
