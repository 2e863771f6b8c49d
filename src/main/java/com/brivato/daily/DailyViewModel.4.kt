package com.brivato.daily

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brivato.daily.data.DailyRepository
import com.brivato.daily.data.model.DailyPost
import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.data.model.Friendship
import com.brivato.daily.data.model.Profile
import com.brivato.daily.util.DailyNotificationHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DailyViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = DailyRepository()
    private val _userMemories = MutableStateFlow<List<DailyPost>>(emptyList())
    private val _friendList = MutableStateFlow<List<FriendItem>>(emptyList())
    private val _friendRequests = MutableStateFlow<List<Pair<Friendship, Profile>>>(emptyList())
    private val _activeDailies = MutableStateFlow<List<DailyPost>>(emptyList())

    private val _deletedDailyIds = MutableStateFlow<Set<String>>(emptySet())

    private val _userDailyReactions = MutableStateFlow<Map<String, String>>(emptyMap())

    fun refreshDailies() {
        viewModelScope.launch {
            // Snapshot the old ids before _activeDailies is overwritten below; taken afterwards,
            // the set difference would always be empty. Dailies with a null id are never counted
            // as removed.
            val oldActive = _activeDailies.value.mapNotNull { it.id }.toSet()
            val newActive = repository.fetchActiveDailies()
            val newActiveIds = newActive.mapNotNull { it.id }.toSet()
            // Dailies that disappeared since the last refresh are remembered as deleted
            val removedIds = oldActive - newActiveIds
            if (removedIds.isNotEmpty()) {
                // This class only ever adds to this set, so ids stay marked as deleted across
                // refreshes.
                _deletedDailyIds.value = _deletedDailyIds.value + removedIds
            }
            _activeDailies.value = newActive

            val memories = repository.fetchUserMemories()
            _userMemories.value = memories

            syncWidgetPosts()

            if (newActive.isNotEmpty()) {
                val dailyIds = newActive.mapNotNull { it.id }
                val userReactions = repository.fetchUserReactionsForDailies(dailyIds)
                if (userReactions.isNotEmpty()) {
                    // Map plus keeps earlier entries and lets newly fetched values win on the same
                    // key: {a=X, b=Y} + {b=Z} gives {a=X, b=Z}.
                    _userDailyReactions.value = _userDailyReactions.value + userReactions
                }
            }
        }
    }

    fun checkForNotifications(context: Context) {
        // With no current user, nothing is launched and no notification is shown.
        val userId = repository.getCurrentUserId() ?: return
        viewModelScope.launch {
            try {
                for ((friendship, profile) in _friendRequests.value) {
                    val eventId = friendship.id ?: continue
                    // The type prefix keeps ids from different event kinds apart, so the
                    // already-notified check fires each event once across repeated calls.
                    val notifId = "friend_request_$eventId"
                    if (!DailyNotificationHelper.isEventAlreadyNotified(context, notifId)) {
                        val name = if (!profile.displayName.isNullOrBlank()) profile.displayName else profile.username
                        DailyNotificationHelper.showNotification(
                            context,
                            notifId,
                            "New Friend Request",
                            "$name (@${profile.username}) sent you a friend request"
                        )
                    }
                }

                // The user's own posts and posts not from today never notify.
                val friendPosts = _activeDailies.value.filter { it.userId != userId && it.isFromToday() }
                val friendMap = _friendList.value.associateBy { it.id }
                for (post in friendPosts) {
                    val eventId = post.id ?: continue
                    val notifId = "new_daily_$eventId"
                    if (!DailyNotificationHelper.isEventAlreadyNotified(context, notifId)) {
                        val friend = friendMap[post.userId]
                        // Posters not in the cached friend list still notify, under a generic
                        // name.
                        val friendName = friend?.name ?: "A friend"
                        DailyNotificationHelper.showNotification(
                            context,
                            notifId,
                            "New Daily Shared",
                            "$friendName posted their Daily for today"
                        )
                    }
                }

                val myMemories = _userMemories.value.filter { it.isFromToday() }
                for (memory in myMemories) {
                    val dailyId = memory.id ?: continue
                    val reactions = repository.fetchReactions(dailyId)
                    // The user's own reactions never notify.
                    val newReactions = reactions.filter { it.senderId != userId }
                    for (reaction in newReactions) {
                        val eventId = reaction.id ?: continue
                        val notifId = "reaction_$eventId"
                        if (!DailyNotificationHelper.isEventAlreadyNotified(context, notifId)) {
                            DailyNotificationHelper.showNotification(
                                context,
                                notifId,
                                "New Reaction",
                                "A friend reacted ${reaction.emoji} to your Daily"
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure ends this whole pass, so later events wait for the next call.
                Log.w("DailyNotif", "checkForNotifications error: ${e.message}")
            }
        }
    }

}
