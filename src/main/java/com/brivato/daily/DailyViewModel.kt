/*
 * Holds the signed-in user's state as StateFlows and sends every user action to DailyRepository,
 * updating those flows from the results. A session-status collector started in init drives the
 * main lifecycle. An authenticated session loads the profile, social graph, dailies and push
 * token, while a lost session clears them and switches to onboarding. Most actions launch in
 * viewModelScope and report through callbacks; several change lists optimistically before the
 * network call and then refetch the social graph. The refresh methods start their own coroutines
 * and return at once, so callers carry on before the new data arrives.
 */
package com.brivato.daily

import android.app.Application
import android.content.Context
import android.graphics.BitmapFactory
import android.util.Log
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brivato.daily.auth.GoogleAuthManager
import com.brivato.daily.data.DailyRepository
import com.brivato.daily.data.model.BlockedUser
import com.brivato.daily.data.model.DailyPost
import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.data.model.Friendship
import com.brivato.daily.data.model.Profile
import com.brivato.daily.data.model.Reaction
import com.brivato.daily.fcm.DailyFirebaseMessagingService
import com.brivato.daily.util.DailyNotificationHelper
import com.brivato.daily.widget.DailyAppWidgetProvider
import com.brivato.daily.widget.WidgetPostItem
import com.google.firebase.messaging.FirebaseMessaging
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import io.github.jan.supabase.auth.status.SessionStatus

class DailyViewModel(application: Application) : AndroidViewModel(application) {

    // Dependencies
    private val repository = DailyRepository()
    /**
     * Google credential flow used only by startGoogleSignIn; the repository performs the token
     * exchange afterwards.
     */
    private val authManager = GoogleAuthManager(application)
    /**
     * A getter, so each read fetches the Application again; widget updates use it rather than an
     * Activity context.
     */
    private val context get() = getApplication<Application>()

    // ==========================================
    // LOCAL GLOBAL STATE
    // ==========================================

    // Active authenticated profile
    private val _currentProfile = MutableStateFlow<Profile?>(null)
    /**
     * Stays null until fetchCurrentProfile returns a profile; only sign-out, account deletion and
     * a lost session set it back to null.
     */
    val currentProfile: StateFlow<Profile?> = _currentProfile.asStateFlow()

    // Social Graph states
    private val _friendList = MutableStateFlow<List<FriendItem>>(emptyList())
    /**
     * Accepted friends. removeFriend, toggleCloseFriend and updateFriendCategory edit it locally
     * before the server answers, and the next refreshSocialGraph overwrites those edits with
     * fetched data.
     */
    val friendList: StateFlow<List<FriendItem>> = _friendList.asStateFlow()

    /**
     * Incoming requests as pairs of the friendship row and the sender's profile;
     * checkForNotifications keys its notifications on the friendship id in the first element.
     */
    private val _friendRequests = MutableStateFlow<List<Pair<Friendship, Profile>>>(emptyList())
    val friendRequests: StateFlow<List<Pair<Friendship, Profile>>> = _friendRequests.asStateFlow()

    /**
     * Each block record paired with the profile of the blocked user.
     */
    private val _blockedUsers = MutableStateFlow<List<Pair<BlockedUser, Profile>>>(emptyList())
    val blockedUsers: StateFlow<List<Pair<BlockedUser, Profile>>> = _blockedUsers.asStateFlow()

    /**
     * Filled only by searchUsers, trimmed by sendFriendRequest, and emptied by the short-query
     * path and by sign-out.
     */
    private val _searchResults = MutableStateFlow<List<Profile>>(emptyList())
    val searchResults: StateFlow<List<Profile>> = _searchResults.asStateFlow()

    /**
     * True from the moment a search of two or more trimmed characters starts until its results are
     * written.
     */
    private val _isSearching = MutableStateFlow(false)
    val isSearching: StateFlow<Boolean> = _isSearching.asStateFlow()

    // Session state & Initial transition triggers
    private val _isSessionRestoring = MutableStateFlow(true)
    /**
     * Starts true so the UI can wait for the first session emission. The Initializing status sets
     * it true again; loadInitialState, the Authenticated and NotAuthenticated branches and a
     * failed manual refresh set it false.
     */
    val isSessionRestoring: StateFlow<Boolean> = _isSessionRestoring.asStateFlow()

    // Onboarding mode
    private val _isOnboardingMode = MutableStateFlow(false)
    /**
     * Set true on sign-out, account deletion, NotAuthenticated and a failed session refresh; set
     * false by every successful sign-in path, loadInitialState and the Authenticated branch.
     */
    val isOnboardingMode: StateFlow<Boolean> = _isOnboardingMode.asStateFlow()

    // Post states
    /**
     * Dailies shown in the feed.
     */
    private val _activeDailies = MutableStateFlow<List<DailyPost>>(emptyList())
    val activeDailies: StateFlow<List<DailyPost>> = _activeDailies.asStateFlow()

    /**
     * The signed-in user's own posts; uploads and deletes edit it in place between fetches.
     */
    private val _userMemories = MutableStateFlow<List<DailyPost>>(emptyList())
    val userMemories: StateFlow<List<DailyPost>> = _userMemories.asStateFlow()

    /**
     * Mirrors whether the upload queue is non-empty: uploadDaily sets it true on enqueue, and both
     * the job's finally block and undoLatestCapture recompute it from the queue.
     */
    private val _isUploadingDaily = MutableStateFlow(false)
    val isUploadingDaily: StateFlow<Boolean> = _isUploadingDaily.asStateFlow()

    /**
     * In-flight Save jobs. Each entry owns its own [Job].
     */
    private val _queuedUploads = MutableStateFlow<List<QueuedUpload>>(emptyList())
    val queuedUploads: StateFlow<List<QueuedUpload>> = _queuedUploads.asStateFlow()

    /**
     * Assigned the queue size right after each change to the queue, so it matches
     * queuedUploads.size.
     */
    private val _uploadQueueCount = MutableStateFlow(0)
    val uploadQueueCount: StateFlow<Int> = _uploadQueueCount.asStateFlow()

    /**
     * Newest post saved by uploadDaily and the first target of undoLatestCapture; deleting that
     * post resets it to null.
     */
    private val _lastCompletedPost = MutableStateFlow<DailyPost?>(null)
    val lastCompletedPost: StateFlow<DailyPost?> = _lastCompletedPost.asStateFlow()

    /**
     * Ids of dailies deleted here or found missing on a refresh; entries are only ever added,
     * never removed.
     */
    private val _deletedDailyIds = MutableStateFlow<Set<String>>(emptySet())
    val deletedDailyIds: StateFlow<Set<String>> = _deletedDailyIds.asStateFlow()

    /**
     * Daily id mapped to the emoji the current user sent; merged from fetches and sendReaction,
     * and cleared only by the NotAuthenticated branch.
     */
    private val _userDailyReactions = MutableStateFlow<Map<String, String>>(emptyMap())
    val userDailyReactions: StateFlow<Map<String, String>> = _userDailyReactions.asStateFlow()

    init {
        // Started from init so the session is observed before any UI asks for state.
        observeSessionStatus()
    }

    private fun observeSessionStatus() {
        viewModelScope.launch {
            // This collection lasts as long as viewModelScope. Every Authenticated emission
            // starts a full reload.
            repository.getSessionStatus().collect(SessionStatusCollector(this@DailyViewModel))
        }
    }

    /**
     * Read from the repository on each call, not cached here, so it reflects the session at call
     * time.
     */
    fun getCurrentUserId(): String? = repository.getCurrentUserId()

    fun setOnboardingMode(active: Boolean) {
        _isOnboardingMode.value = active
    }

    /**
     * Loads the current profile, ends session restoring and refreshes the social graph and dailies.
     */
    fun loadInitialState() {
        viewModelScope.launch {
            // Without a signed-in user nothing changes, and isSessionRestoring keeps its current
            // value.
            val userId = repository.getCurrentUserId() ?: return@launch
            val profile = repository.fetchCurrentProfile()
            // A null profile keeps whatever profile was already set instead of clearing it.
            if (profile != null) {
                _currentProfile.value = profile
            }
            _isOnboardingMode.value = false
            _isSessionRestoring.value = false

            // Initialize social graph and daily states
            refreshSocialGraph()
            // Both refreshes launch their own coroutines and run concurrently; neither waits for
            // the other.
            refreshDailies()
        }
    }

    // ==========================================
    // SOCIAL GRAPH ACTIONS
    // ==========================================

    fun refreshSocialGraph() {
        viewModelScope.launch {
            val currentUserId = repository.getCurrentUserId() ?: return@launch
            // The three fetches run one after another in a single coroutine, so each list is
            // replaced as soon as its own fetch returns.
            _friendList.value = repository.fetchAcceptedFriends()
            _friendRequests.value = repository.fetchFriendRequests()
            _blockedUsers.value = repository.fetchBlockedUsers()
        }
    }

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
                // After a successful block, the blocked list, the social graph and the dailies are
                // refetched; these run as separate coroutines, so onComplete below does not wait
                // for them.
                refreshBlockedUsers()
                refreshSocialGraph()
                refreshDailies()
            }
            onComplete(success)
        }
    }

    fun unblockUser(targetUserId: String, onComplete: (Boolean) -> Unit = {}) {
        viewModelScope.launch {
            val success = repository.unblockUser(targetUserId)
            // Dailies are not refetched here, unlike in blockUser.
            if (success) {
                refreshBlockedUsers()
                refreshSocialGraph()
            }
            onComplete(success)
        }
    }

    /**
     * Fetches a single profile on demand; nothing is stored in the ViewModel's state.
     */
    suspend fun getProfile(userId: String): Profile? {
        return repository.fetchProfile(userId)
    }

    // ═══════════════════════════════════════
    // FRIEND ACTIONS
    // ═══════════════════════════════════════

    fun searchUsers(query: String) {
        // Example: " a " trims to one character, so results are cleared and no request is made.
        // Only this check uses the trimmed text; the query is sent as given.
        if (query.trim().length < 2) {
            _searchResults.value = emptyList()
            _isSearching.value = false
            return
        }
        _isSearching.value = true
        viewModelScope.launch {
            val results = repository.searchProfiles(query)
            _searchResults.value = results
            _isSearching.value = false
        }
    }

    fun sendFriendRequest(targetUserId: String, onComplete: (Boolean) -> Unit) {
        viewModelScope.launch {
            val ok = repository.sendFriendRequest(targetUserId)
            // The callback runs before the search results are filtered and the graph refetch
            // starts.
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
            // The repository's outcome is not checked: the request is dropped from the local list
            // either way, and the refetch then replaces the list with the server's.
            repository.respondToRequest(friendshipId, accept)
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
            // With no friendship id the repository is never called and ok is false. The refresh
            // that follows replaces the optimistically trimmed list with the fetched one.
            val ok = friendshipId != null && repository.removeFriend(friendshipId)
            refreshSocialGraph()
            onComplete(ok)
        }
    }

    /**
     * The remove-confirm path: removes by friendship id, refreshes the graph, then reports.
     */
    suspend fun removeFriendAndNotify(friendshipId: String?, onComplete: (Boolean) -> Unit) {
        // Without an id nothing is removed and the result counts as success
        val success = if (friendshipId != null) repository.removeFriend(friendshipId) else true
        // refreshSocialGraph only launches the refetch, so onComplete runs before the new lists
        // arrive.
        refreshSocialGraph()
        onComplete(success)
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
            // isRequester is passed along with the id so the repository can tell which side of the
            // friendship the viewer is on.
            repository.toggleCloseFriend(friendshipId, item.isRequester, newValue)
            refreshSocialGraph()
        }
    }

    // ── Member category ────────────────────────────────────────

    /**
     * The current viewer (requester or receiver of [item]) sets the category
     * they see for [item]. An all-blank [newCategory] clears the category.
     */
    fun updateFriendCategory(item: FriendItem, newCategory: String?, onComplete: (Boolean) -> Unit = {}) {
        // Example: "  Work " becomes "Work", and "   " or null becomes null. Null clears both
        // category and pendingCategory locally, while a real value only sets category.
        val trimmed = newCategory?.trim()?.takeIf { it.isNotBlank() }
        // Optimistic UI update.
        _friendList.value = _friendList.value.map {
            if (it.id == item.id) {
                if (trimmed == null) it.copy(pendingCategory = null, category = null) else it.copy(category = trimmed)
            } else it
        }
        // After the optimistic edit, a missing friendship id ends the call with no request and no
        // onComplete.
        val friendshipId = item.friendshipId ?: return
        viewModelScope.launch {
            val ok = repository.updateFriendCategory(friendshipId, item.isRequester, trimmed)
            refreshSocialGraph()
            onComplete(ok)
        }
    }

    fun respondToCategoryRequest(item: FriendItem, accept: Boolean, onComplete: (Boolean) -> Unit = {}) {
        // A missing friendship id returns before anything happens, so onComplete is never invoked.
        val friendshipId = item.friendshipId ?: return
        viewModelScope.launch {
            val ok = repository.respondToCategoryRequest(friendshipId, item.isRequester, accept)
            refreshSocialGraph()
            onComplete(ok)
        }
    }

    fun updateProfile(displayName: String, username: String, onComplete: (Boolean, String?) -> Unit) {
        viewModelScope.launch {
            // The repository takes username before displayName, the reverse of this method's
            // parameters. The returned pair carries success and an optional message.
            val result = repository.updateProfile(username, displayName)
            val success = result.first
            val message = result.second

            if (success) {
                // Mirror the saved values locally, storing the handle normalized (trimmed, lowercase, no leading "@")
                _currentProfile.value?.let { current ->
                    _currentProfile.value = current.copy(username = username.trim().lowercase().removePrefix("@"), displayName = displayName)
                }
            }
            // The message is passed through on failure and on success alike.
            onComplete(success, message)
        }
    }

    suspend fun isUsernameAvailable(username: String?): Boolean {
        return repository.isUsernameAvailable(username)
    }

    fun deleteAccount(onComplete: (Boolean) -> Unit) {
        viewModelScope.launch {
            val success = repository.deleteAccount()
            // Only the profile, dailies, memories and friend list are cleared here. Requests,
            // blocked users, reactions, search results and deletedDailyIds keep their values.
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
                // The profile, the onboarding flag and the graph are set directly; dailies are not
                // refreshed in this method.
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

    fun signInAnonymously(onComplete: (Result<Unit>) -> Unit) {
        viewModelScope.launch {
            val result = repository.signInAnonymously()
            if (result.isSuccess) {
                // Same post-sign-in steps as the OAuth path: a null profile leaves the old value,
                // onboarding ends, and only the social graph is refetched.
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
            // The returned session value carries an ID token and a raw nonce; both are passed to
            // the repository's token sign-in below.
            val result = authManager.getGoogleIdToken(hostContext, serverClientId)
            val session = result.getOrNull()
            if (session == null) {
                android.util.Log.e("DailyAuth", "Google auth manager failed: ${result.exceptionOrNull()?.message}", result.exceptionOrNull())
                // Mapping to Unit keeps the failure and its exception unchanged for the caller.
                onComplete(result.map { Unit })
                return@launch
            }
            android.util.Log.i("DailyAuth", "Sending Google ID token to Supabase...")
            val authResult = repository.signInWithGoogleIdToken(session.idToken, session.rawNonce)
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
            // On success the caller receives the Supabase result, not the Google one.
            onComplete(authResult)
        }
    }

    fun refreshDailies() {
        viewModelScope.launch {
            // Example: ids {a,b,c} before and {b,c,d} after give removedIds = {a}, which is added
            // to deletedDailyIds. Posts without an id are ignored on both sides.
            val oldActive = _activeDailies.value.mapNotNull { it.id }.toSet()
            val newActive = repository.fetchActiveDailies()
            val newActiveIds = newActive.mapNotNull { it.id }.toSet()
            // Dailies that disappeared since the last refresh are remembered as deleted
            val removedIds = oldActive - newActiveIds
            if (removedIds.isNotEmpty()) {
                _deletedDailyIds.value = _deletedDailyIds.value + removedIds
            }
            _activeDailies.value = newActive

            // Memories are fetched after the active list is published, so the feed can update
            // before memories arrive.
            val memories = repository.fetchUserMemories()
            _userMemories.value = memories

            // Called after both lists are set, so the widget is built from the dailies just
            // fetched; it launches its own coroutine.
            syncWidgetPosts()

            // Reactions are merged into the existing map, so entries for dailies no longer active
            // stay until the NotAuthenticated branch clears the map.
            if (newActive.isNotEmpty()) {
                val dailyIds = newActive.mapNotNull { it.id }
                val userReactions = repository.fetchUserReactionsForDailies(dailyIds)
                if (userReactions.isNotEmpty()) {
                    _userDailyReactions.value = _userDailyReactions.value + userReactions
                }
            }
        }
    }

    fun checkForNotifications(context: Context) {
        // Without a user id nothing is checked. The coroutine works only from the cached request,
        // daily and memory lists, so it can only report what the last refreshes loaded.
        val userId = repository.getCurrentUserId() ?: return
        viewModelScope.launch {
            try {
                // Each event gets a key made of a fixed prefix plus its id, and
                // isEventAlreadyNotified is checked for that key before each notification is
                // shown.
                for ((friendship, profile) in _friendRequests.value) {
                    val eventId = friendship.id ?: continue
                    val notifId = "friend_request_$eventId"
                    if (!DailyNotificationHelper.isEventAlreadyNotified(context, notifId)) {
                        // A null or blank display name falls back to the username, which is also
                        // shown after the @.
                        val name = if (!profile.displayName.isNullOrBlank()) profile.displayName else profile.username
                        DailyNotificationHelper.showNotification(
                            context,
                            notifId,
                            "New Friend Request",
                            "$name (@${profile.username}) sent you a friend request"
                        )
                    }
                }

                // Only today's posts by other users count. friendMap supplies the author's name,
                // or "A friend" when the author is not in the friend list.
                val friendPosts = _activeDailies.value.filter { it.userId != userId && it.isFromToday() }
                val friendMap = _friendList.value.associateBy { it.id }
                for (post in friendPosts) {
                    val eventId = post.id ?: continue
                    val notifId = "new_daily_$eventId"
                    if (!DailyNotificationHelper.isEventAlreadyNotified(context, notifId)) {
                        val friend = friendMap[post.userId]
                        val friendName = friend?.name ?: "A friend"
                        DailyNotificationHelper.showNotification(
                            context,
                            notifId,
                            "New Daily Shared",
                            "$friendName posted their Daily for today"
                        )
                    }
                }

                // Makes one network call per memory from today; reactions the user sent on their
                // own daily are skipped.
                val myMemories = _userMemories.value.filter { it.isFromToday() }
                for (memory in myMemories) {
                    val dailyId = memory.id ?: continue
                    val reactions = repository.fetchReactions(dailyId)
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
                // Any exception ends the remaining checks for this call and is only logged.
                Log.w("DailyNotif", "checkForNotifications error: ${e.message}")
            }
        }
    }

    fun syncWidgetPosts() {
        viewModelScope.launch {
            try {
                // Reads the cached profile and lists when the coroutine runs, so callers update
                // those flows before calling.
                val profile = _currentProfile.value
                val myUid = getCurrentUserId()

                // Use the cached friend and daily lists
                val friendList = _friendList.value
                val allDailies = _activeDailies.value

                // Keeps today's posts by others. When no one is signed in, today's posts from
                // every author pass the second filter.
                val friendDailies = allDailies
                    .filter { it.isFromToday() }
                    .filter { myUid == null || it.userId != myUid }

                // Posts without an id are dropped. Each remaining post does a linear friend lookup
                // and a signed-URL request, one after another.
                val widgetItems = friendDailies.mapNotNull { post ->
                    val postId = post.id ?: return@mapNotNull null
                    val friend = friendList.find { it.id == post.userId }
                    WidgetPostItem(
                        id = postId,
                        authorName = friend?.name ?: "Friend",
                        authorHandle = friend?.handle ?: "@friend",
                        authorAvatarUrl = friend?.avatarUrl,
                        imagePath = post.imagePath,
                        imageUrl = repository.getSignedDailyUrl(post.imagePath),
                        caption = post.caption,
                        audienceType = post.audienceType,
                        authorId = post.userId,
                        isFromToday = post.isFromToday(),
                    )
                }

                // A null profile or widgetMode falls back to "slideshow", which, like any mode but
                // "takeover", passes every item through.
                val mode = profile?.widgetMode ?: "slideshow"
                val pinnedId = profile?.widgetPinnedPostId
                val pinnedBy = profile?.widgetPinnedByName

                // Example: in takeover mode with pins for p1 and p9 and items p1 and p2, only p1
                // is shown. If no pin matches any item, the full list is kept rather than an empty
                // one.
                val filtered = when (mode) {
                    "takeover" -> {
                        val pins = profile?.widgetTakeoverPins
                        if (!pins.isNullOrEmpty()) {
                            val pinIds = pins.map { it.postId }.toSet()
                            widgetItems.filter { it.id in pinIds }.ifEmpty { widgetItems }
                        } else {
                            widgetItems
                        }
                    }
                    else -> widgetItems
                }

                DailyAppWidgetProvider.updateWidgetPosts(context, filtered, mode, pinnedId, pinnedBy)
            } catch (e: Exception) {
                // Errors from URL signing or the widget update are logged and the widget is left
                // as it was.
                Log.e("DailyWidget", "syncWidgetPosts error: ${e.message}", e)
            }
        }
    }

    fun updateWidgetMode(mode: String, pinnedPostId: String? = null, onComplete: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            val success = repository.updateWidgetMode(mode, pinnedPostId)
            if (success) {
                // The profile is refetched before syncing because syncWidgetPosts reads the mode
                // and pin fields from currentProfile.
                val refreshed = repository.fetchCurrentProfile()
                if (refreshed != null) _currentProfile.value = refreshed
                syncWidgetPosts()
            }
            // onComplete is optional. It receives the update result whether or not the profile
            // refetch returned a profile.
            onComplete?.invoke(success)
        }
    }

    fun fetchFriendWidgetMode(friendId: String, onResult: (String) -> Unit) {
        viewModelScope.launch {
            val mode = repository.fetchFriendWidgetMode(friendId)
            // The mode string is passed to the callback as the repository returns it.
            onResult(mode)
        }
    }

    /**
     * Pin a post to a friend widget.
     */
    fun pinPostToFriendWidget(friendId: String, postId: String, onResult: (Boolean, String?) -> Unit) {
        viewModelScope.launch {
            // The sender name falls back to "Friend" when there is no profile or display name.
            val userName = _currentProfile.value?.displayName ?: "Friend"
            val (ok, msg) = repository.pinPostToFriendWidget(friendId, postId, userName)
            onResult(ok, msg)
        }
    }

    /**
     * Pin a post to a category of friends.
     */
    fun pinPostToCategory(category: String, postId: String, onResult: (Int, String?) -> Unit) {
        viewModelScope.launch {
            val userName = _currentProfile.value?.displayName ?: "Friend"
            // The callback receives the count the repository reports, together with its message.
            val (count, msg) = repository.pinPostToCategory(category, postId, userName)
            onResult(count, msg)
        }
    }

    /**
     * Upload a daily photo. If the upload was cancelled meanwhile, the uploaded post is deleted again.
     */
    fun uploadDaily(
        imageBytes: ByteArray,
        caption: String?,
        audience: String = "all",
        onComplete: (Result<DailyPost>) -> Unit = {},
    ) {
        // The entry is queued and counted before the job starts, so the UI sees the upload at
        // once; job is assigned as soon as launch returns.
        val queuedUpload = QueuedUpload(
            photoBytes = imageBytes,
            caption = caption,
            audienceType = audience,
        )
        _queuedUploads.value = _queuedUploads.value + queuedUpload
        _uploadQueueCount.value = _queuedUploads.value.size
        _isUploadingDaily.value = true
        queuedUpload.job = viewModelScope.launch {
            try {
                val result = repository.uploadDaily(imageBytes, caption, audience)
                // isCancelled is set by undoLatestCapture. If the upload still returns after that,
                // a post created on the server is deleted again and onComplete is not called.
                if (queuedUpload.isCancelled) {
                    val post = result.getOrNull()
                    val postId = post?.id
                    if (post != null && postId != null) {
                        repository.deleteDaily(postId, post.imagePath)
                    }
                } else {
                    if (result.isSuccess) {
                        val post = result.getOrThrow()
                        queuedUpload.uploadedPost = post
                        _lastCompletedPost.value = post
                        // The new post goes to the front of both lists, and any earlier copy with
                        // the same id is removed first so it is not listed twice.
                        _activeDailies.value = listOf(post) + _activeDailies.value.filter { it.id != post.id }
                        _userMemories.value = listOf(post) + _userMemories.value.filter { it.id != post.id }
                    }
                    // Called for failures too, but only when the upload was not cancelled.
                    onComplete(result)
                }
            } finally {
                // Runs on success, failure and cancellation alike. Filtering by id changes nothing
                // when undoLatestCapture has already removed the entry.
                _queuedUploads.value = _queuedUploads.value.filterNot { it.id == queuedUpload.id }
                _uploadQueueCount.value = _queuedUploads.value.size
                _isUploadingDaily.value = _queuedUploads.value.isNotEmpty()
            }
        }
    }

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
            // Uploads are appended to the queue, so the last entry is the newest.
            val cancelled = queue.lastOrNull()

            // Stop any in-flight capture for immediate UI feedback.
            if (cancelled != null) {
                cancelled.isCancelled = true
                // The flag is set before cancelling so the upload job can tell, after its
                // repository call, that the post must not be kept.
                cancelled.job?.cancel()
                _queuedUploads.value = queue.filter { it.id != cancelled.id }
                _uploadQueueCount.value = _queuedUploads.value.size
                _isUploadingDaily.value = _queuedUploads.value.isNotEmpty()
                onComplete(true, "Canceled in-flight capture")
                return@launch
            }

            // Otherwise delete the most recent saved capture.
            val target = _lastCompletedPost.value
                ?: _userMemories.value.firstOrNull { it.isFromToday() }

            // Example: with no post completed in this session, the first of today's memories is
            // the target. A null target or a null or blank id ends here with false.
            if (target?.id.isNullOrBlank()) {
                onComplete(false, "No recent capture to undo")
                return@launch
            }

            // Both non-null assertions hold because the check above returned for a null target or
            // id.
            val dailyId = target!!.id!!
            val result = repository.deleteDaily(dailyId, target.imagePath)
            if (result.isSuccess) {
                _activeDailies.value = _activeDailies.value.filter { it.id != dailyId }
                _userMemories.value = _userMemories.value.filter { it.id != dailyId }
                if (_lastCompletedPost.value?.id == dailyId) {
                    _lastCompletedPost.value = null
                }
                // Recorded as deleted so views reading deletedDailyIds drop it too.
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
        // Returns only what the repository already holds, without a network call.
        return repository.getCachedSignedDailyUrl(imagePath)
    }

    /**
     * Generate a signed URL for a Daily's image.
     */
    suspend fun getSignedDailyUrl(imagePath: String): String? {
        return repository.getSignedDailyUrl(imagePath)
    }

    /**
     * Loads a post's photo through its signed URL for a thumbnail; null when it cannot be had.
     */
    suspend fun loadPostImage(post: DailyPost): ImageBitmap? {
        // Any failure, from a missing URL to a stream or decode error, yields null. decodeStream
        // returns null for data it cannot decode, and the safe call carries that null through.
        val url = repository.getSignedDailyUrl(post.imagePath) ?: return null
        // Opening and reading the URL runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) }?.asImageBitmap() }.getOrNull()
        }
    }

    fun uploadAvatar(
        imageBytes: ByteArray,
        onComplete: (success: Boolean) -> Unit
    ) {
        viewModelScope.launch {
            val result = repository.uploadAvatar(imageBytes)
            // Success is reported even if the refetched profile is null; the old profile then
            // stays.
            if (result.isSuccess) {
                // Refresh current user's profile to reflect the new avatar locally
                val refreshed = repository.fetchCurrentProfile()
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

        // One emoji per daily id: a later send replaces the earlier entry, and the map was updated
        // before this request finishes.
        viewModelScope.launch {
            val ok = repository.sendReaction(dailyId, emoji)
            onComplete(ok)
        }
    }

    fun loadReactionsForDailies(dailyIds: List<String>) {
        // An empty id list returns without a request. Results are merged, so existing entries for
        // other dailies stay.
        if (dailyIds.isEmpty()) return
        viewModelScope.launch {
            val reactions = repository.fetchUserReactionsForDailies(dailyIds)
            if (reactions.isNotEmpty()) {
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
                // The id is recorded as deleted before the lists are trimmed.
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

    fun syncFcmToken() {
        viewModelScope.launch {
            // 1. Register a token that FCM already generated and cached on the device, if any.
            val cachedToken = DailyFirebaseMessagingService.getCachedToken(getApplication<Application>())
            // A cached token is registered first, so the server has one even if every fresh
            // request below fails.
            if (!cachedToken.isNullOrBlank()) {
                repository.registerFcmToken(cachedToken)
            }
            // 2. Request a fresh token from Google Play Services with exponential back-off.
            var attempt = 0
            val maxAttempts = 5
            var delayMs = 1500L
            // Worked timing: waits of 1500, 3000, 6000, 12000 and 24000 ms come before attempts 1
            // to 5, about 46.5 s in all. The first non-blank token is registered and ends the
            // loop.
            while (attempt < maxAttempts) {
                attempt++
                delay(delayMs)
                try {
                    // The Firebase token Task is bridged into this coroutine through a listener
                    // given the continuation.
                    val token: String? = suspendCancellableCoroutine { cont ->
                        FirebaseMessaging.getInstance().token.addOnCompleteListener(TokenCompleteListener(cont))
                    }
                    if (!token.isNullOrBlank()) {
                        Log.i("DailyFCM", "Obtained FCM token on attempt $attempt")
                        repository.registerFcmToken(token)
                        return@launch
                    }
                } catch (e: Exception) {
                    // A failed attempt is logged, and the loop continues with the doubled delay.
                    Log.w("DailyFCM", "syncFcmToken attempt $attempt failed: ${e.message}")
                }
                delayMs = delayMs shl 1  // double the wait each retry
            }
        }
    }

    fun signOut() {
        viewModelScope.launch {
            // Local state is cleared only after the repository sign-out returns. Reactions and
            // deletedDailyIds are not reset here.
            repository.signOut()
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

    /**
     * Logs each step the user-data export reports while it runs.
     */
    fun logExportStep(step: Int) {
        Log.i("DailyExport", "Export step $step")
    }

    /**
     * Nested, not inner, so it reaches the ViewModel's private flows and repository through the
     * instance it is given.
     */
    private class SessionStatusCollector(private val viewModel: DailyViewModel) : FlowCollector<SessionStatus> {
        override suspend fun emit(value: SessionStatus) {
            when (value) {
                is SessionStatus.Initializing -> {
                    viewModel._isSessionRestoring.value = true
                }
                is SessionStatus.Authenticated -> {
                    // Every Authenticated emission reloads the profile, graph, dailies and push
                    // token, so repeated emissions repeat that work.
                    val uid = viewModel.repository.getCurrentUserId()
                    if (uid != null) {
                        val profile = viewModel.repository.fetchCurrentProfile()
                        if (profile != null) {
                            viewModel._currentProfile.value = profile
                        }
                        viewModel._isOnboardingMode.value = false
                        viewModel._isSessionRestoring.value = false

                        viewModel.refreshSocialGraph()
                        viewModel.refreshDailies()
                        viewModel.syncFcmToken()
                    } else {
                        // An Authenticated status with no user id still ends restoring but leaves
                        // onboarding off.
                        viewModel._isSessionRestoring.value = false
                        viewModel._isOnboardingMode.value = false
                    }
                }
                is SessionStatus.NotAuthenticated -> {
                    // Clears every per-user list and the reaction map; search results and
                    // deletedDailyIds are left untouched.
                    viewModel._isSessionRestoring.value = false
                    viewModel._isOnboardingMode.value = true
                    viewModel._currentProfile.value = null

                    viewModel._friendList.value = emptyList()
                    viewModel._friendRequests.value = emptyList()
                    viewModel._activeDailies.value = emptyList()
                    viewModel._userMemories.value = emptyList()
                    viewModel._blockedUsers.value = emptyList()
                    viewModel._userDailyReactions.value = emptyMap()
                }
                is SessionStatus.RefreshFailure -> {
                    Log.w("DailyAuth", "Session refresh failure: ${value.cause}")
                    // A successful manual refresh leaves both flags as they are.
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
}
