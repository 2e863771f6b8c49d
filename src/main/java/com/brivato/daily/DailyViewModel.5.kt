package com.brivato.daily

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brivato.daily.data.DailyRepository
import com.brivato.daily.data.model.DailyPost
import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.data.model.Profile
import com.brivato.daily.widget.DailyAppWidgetProvider
import com.brivato.daily.widget.WidgetPostItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DailyViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = DailyRepository()
    private val context get() = getApplication<Application>()

    // Profile
    private val _currentProfile = MutableStateFlow<Profile?>(null)

    // Feed
    private val _activeDailies = MutableStateFlow<List<DailyPost>>(emptyList())

    // Friends
    private val _friendList = MutableStateFlow<List<FriendItem>>(emptyList())


    fun syncWidgetPosts() {
        viewModelScope.launch {
            try {
                val profile = _currentProfile.value
                val myUid = getCurrentUserId()

                // Use the cached friend and daily lists
                val friendList = _friendList.value
                val allDailies = _activeDailies.value

                val friendDailies = allDailies
                    .filter { it.isFromToday }
                    .filter { myUid == null || it.userId != myUid }

                val widgetItems = friendDailies.mapNotNull { post ->
                    val postId = post.id ?: return@mapNotNull null
                    // Authors missing from the cached friend list get placeholder name and handle.
                    val friend = friendList.find { it.id == post.userId }
                    WidgetPostItem(
                        id = postId,
                        senderName = friend?.name ?: "Friend",
                        senderHandle = friend?.handle ?: "@friend",
                        senderAvatarUrl = friend?.avatarUrl,
                        imagePath = post.imagePath,
                        signedUrl = repository.getSignedDailyUrl(post.imagePath),
                        caption = post.caption,
                        audienceType = post.audienceType,
                        userId = post.userId,
                        isFromToday = post.isFromToday,
                    )
                }

                // With no profile loaded, the mode defaults to slideshow and nothing is pinned.
                val mode = profile?.widgetMode ?: "slideshow"
                val pinnedId = profile?.widgetPinnedPostId
                val pinnedBy = profile?.widgetPinnedByName

                val filtered = when (mode) {
                    "takeover" -> {
                        val pins = profile?.widgetTakeoverPins
                        if (!pins.isNullOrEmpty()) {
                            val pinIds = pins.map { it.postId }.toSet()
                            // If none of the pinned ids match a current friend post, all friend
                            // posts are shown instead, so the widget is never left empty just
                            // because its pins are missing.
                            widgetItems.filter { it.id in pinIds }.ifEmpty { widgetItems }
                        } else {
                            widgetItems
                        }
                    }
                    else -> widgetItems
                }

                DailyAppWidgetProvider.updateWidgetPosts(context, filtered, mode, pinnedId, pinnedBy)
            } catch (e: Exception) {
                // A failure leaves the widget's current contents unchanged.
                Log.e("DailyWidget", "syncWidgetPosts error: ${e.message}", e)
            }
        }
    }

    fun updateWidgetMode(mode: String, pinnedPostId: String? = null, onComplete: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            val success = repository.updateWidgetMode(mode, pinnedPostId)
            if (success) {
                val refreshed = repository.fetchCurrentProfile()
                // The profile must be stored before the sync starts, because the sync reads the
                // mode and pins from it. If the refetch fails, the older profile is used.
                if (refreshed != null) _currentProfile.value = refreshed
                syncWidgetPosts()
            }
            // This runs on failure too, and it does not wait for the widget sync to finish.
            onComplete?.invoke(success)
        }
    }

    fun fetchFriendWidgetMode(friendId: String, onResult: (String) -> Unit) {
        viewModelScope.launch {
            val mode = repository.fetchFriendWidgetMode(friendId)
            onResult(mode)
        }
    }

}
