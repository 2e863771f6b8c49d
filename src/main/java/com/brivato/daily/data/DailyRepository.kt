package com.brivato.daily.data

import android.util.Log
import com.brivato.daily.data.model.BlockedUser
import com.brivato.daily.data.model.DailyPost
import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.data.model.Friendship
import com.brivato.daily.data.model.Profile
import com.brivato.daily.data.model.Reaction
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.Google
import io.github.jan.supabase.auth.providers.builtin.IDToken
import io.github.jan.supabase.auth.status.SessionStatus
import io.github.jan.supabase.postgrest.exception.PostgrestRestException
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Order
import io.github.jan.supabase.postgrest.query.PostgrestRequestBuilder
import io.github.jan.supabase.postgrest.query.filter.PostgrestFilterBuilder
import io.github.jan.supabase.storage.storage
import io.ktor.http.ContentType
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Every read and write of the app against Supabase. Callers almost never catch, so each member
 * returns its callers' fallback (null, false, empty, a failed Result) instead of throwing; only
 * [signOut] may throw. The tables, buckets and functions used are in src/main/supabase/schema.sql.
 */
class DailyRepository(private val client: SupabaseClient = DailySupabaseClient.client) {

    private val db get() = client.postgrest

    // ── auth and session ────────────────────────────────────────────────

    fun getSessionStatus(): StateFlow<SessionStatus> = client.auth.sessionStatus

    fun getCurrentUserId(): String? = client.auth.currentUserOrNull()?.id

    /** [rawNonce] is the nonce whose SHA-256 went to Google; the server rehashes and compares it. */
    suspend fun signInWithGoogleIdToken(idToken: String, rawNonce: String): Result<Unit> = result {
        client.auth.signInWith(IDToken) {
            this.idToken = idToken
            provider = Google
            nonce = rawNonce
        }
    }

    /** Opens Google's page in the browser; the session arrives later through the deep link. */
    suspend fun signInWithGoogleOAuth(): Result<Unit> = result { client.auth.signInWith(Google) }

    suspend fun signInAnonymously(): Result<Unit> = result { client.auth.signInAnonymously() }

    suspend fun refreshSession(): Boolean = orElse(false) {
        client.auth.refreshCurrentSession()
        true
    }

    /** May throw: the caller clears its state only after this returns. */
    suspend fun signOut() = client.auth.signOut()

    /** Removes the user's photos and avatar, then their rows and account (server side), then signs out. */
    suspend fun deleteAccount(): Boolean = orElse(false) {
        val uid = getCurrentUserId() ?: return false
        val photos = db.from(DAILIES).select { filter { eq("user_id", uid) } }.decodeList<DailyPost>()
        if (photos.isNotEmpty()) client.storage.from(DAILIES).delete(photos.map { it.imagePath })
        client.storage.from(AVATARS).delete(avatarPath(uid))
        db.rpc("delete_account")
        client.auth.signOut()
        true
    }

    // ── profiles ────────────────────────────────────────────────────────

    suspend fun fetchCurrentProfile(): Profile? = getCurrentUserId()?.let { fetchProfile(it) }

    suspend fun fetchProfile(userId: String): Profile? = orElse(null) {
        db.from(PROFILES).select { filter { eq("id", userId) } }.decodeSingleOrNull<Profile>()
    }

    /** Matches username or display name; the viewer is left out. */
    suspend fun searchProfiles(query: String): List<Profile> = orElse(emptyList()) {
        val uid = getCurrentUserId() ?: return emptyList()
        val q = query.trim()
        if (q.length < 2) return emptyList()
        db.from(PROFILES).select {
            filter {
                or {
                    ilike("username", "%$q%")
                    ilike("display_name", "%$q%")
                }
                neq("id", uid)
            }
            order("username", Order.ASCENDING)
            limit(20)
        }.decodeList<Profile>()
    }

    /** Creates or updates the viewer's profile; second is a message for the user either way. */
    suspend fun updateProfile(username: String, displayName: String): Pair<Boolean, String?> {
        val uid = getCurrentUserId() ?: return false to "Not signed in"
        val handle = normalizeUsername(username)
        if (handle.isEmpty()) return false to "Username can't be empty"
        return try {
            if (!usernameFree(handle, uid)) return false to "Username is already taken"
            db.from(PROFILES).upsert(buildJsonObject {
                put("id", uid)
                put("username", handle)
                put("display_name", displayName)
            }) { onConflict = "id" }
            true to "Profile saved"
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "updateProfile failed", e)
            // Another user took the name between the check and the write.
            false to if ((e as? PostgrestRestException)?.code == UNIQUE_VIOLATION) "Username is already taken" else (e.message ?: "Error")
        }
    }

    /** False for a blank name or one another user holds. */
    suspend fun isUsernameAvailable(username: String?): Boolean = orElse(false) {
        val handle = normalizeUsername(username ?: return false)
        handle.isNotEmpty() && usernameFree(handle, getCurrentUserId())
    }

    private suspend fun usernameFree(handle: String, uid: String?): Boolean =
        db.from(PROFILES).select { filter { eq("username", handle) } }.decodeList<Profile>().all { it.id == uid }

    /** Uploads the avatar to the public bucket and points the profile at it; gives the URL. */
    suspend fun uploadAvatar(imageBytes: ByteArray): Result<String> = result {
        val uid = getCurrentUserId() ?: error("Not signed in")
        val bucket = client.storage.from(AVATARS)
        bucket.upload(avatarPath(uid), imageBytes) {
            upsert = true
            contentType = ContentType.Image.JPEG
        }
        // The query changes with every upload, so image caches load the new picture.
        val url = bucket.publicUrl(avatarPath(uid)) + "?v=" + System.currentTimeMillis()
        db.from(PROFILES).update(buildJsonObject { put("avatar_url", url) }) { filter { eq("id", uid) } }
        url
    }

    // ── social graph ────────────────────────────────────────────────────

    /** Accepted friends, each seen from the viewer's side of the friendship. */
    suspend fun fetchAcceptedFriends(): List<FriendItem> = orElse(emptyList()) {
        val uid = getCurrentUserId() ?: return emptyList()
        val rows = friendships(uid).filter { it.status == ACCEPTED }
        val profiles = profilesById(rows.map { otherId(it, uid) })
        rows.mapNotNull { f ->
            val p = profiles[otherId(f, uid)] ?: return@mapNotNull null
            val mine = f.requesterId == uid
            FriendItem(
                id = p.id,
                friendshipId = f.id,
                name = p.displayName.ifBlank { p.username },
                handle = "@" + p.username,
                avatarUrl = p.avatarUrl,
                isCloseFriend = if (mine) f.isCloseFriendByRequester else f.isCloseFriendByAddressee,
                category = if (mine) f.categoryByRequester else f.categoryByAddressee,
                pendingCategory = if (mine) f.pendingCategoryByRequester else f.pendingCategoryByAddressee,
                incomingCategoryRequest = if (mine) f.pendingCategoryByAddressee else f.pendingCategoryByRequester,
                status = f.status,
                isRequester = mine,
            )
        }
    }

    /** Pending requests sent to the viewer, with the requester's profile. */
    suspend fun fetchFriendRequests(): List<Pair<Friendship, Profile>> = orElse(emptyList()) {
        val uid = getCurrentUserId() ?: return emptyList()
        val rows = db.from(FRIENDSHIPS).select {
            filter {
                eq("addressee_id", uid)
                eq("status", PENDING)
            }
            order("created_at", Order.DESCENDING)
        }.decodeList<Friendship>()
        val profiles = profilesById(rows.map { it.requesterId })
        rows.mapNotNull { f -> profiles[f.requesterId]?.let { f to it } }
    }

    suspend fun fetchBlockedUsers(): List<Pair<BlockedUser, Profile>> = orElse(emptyList()) {
        val uid = getCurrentUserId() ?: return emptyList()
        val rows = db.from(BLOCKED).select { filter { eq("blocker_id", uid) } }.decodeList<BlockedUser>()
        val profiles = profilesById(rows.map { it.blockedId })
        rows.mapNotNull { b -> profiles[b.blockedId]?.let { b to it } }
    }

    /** Blocking also ends any friendship or request between the two. */
    suspend fun blockUser(targetUserId: String): Boolean = orElse(false) {
        val uid = getCurrentUserId() ?: return false
        db.from(BLOCKED).upsert(buildJsonObject {
            put("blocker_id", uid)
            put("blocked_id", targetUserId)
        }) {
            onConflict = "blocker_id,blocked_id"
            ignoreDuplicates = true
        }
        db.from(FRIENDSHIPS).delete { filter { pairOf(uid, targetUserId) } }
        true
    }

    /** The friendship ended by blocking is not restored. */
    suspend fun unblockUser(targetUserId: String): Boolean = orElse(false) {
        val uid = getCurrentUserId() ?: return false
        db.from(BLOCKED).delete {
            filter {
                eq("blocker_id", uid)
                eq("blocked_id", targetUserId)
            }
        }
        true
    }

    suspend fun sendFriendRequest(targetUserId: String): Boolean = orElse(false) {
        val uid = getCurrentUserId() ?: return false
        db.from(FRIENDSHIPS).insert(buildJsonObject {
            put("requester_id", uid)
            put("addressee_id", targetUserId)
        })
        true
    }

    /** Accepting marks the request accepted; declining deletes it. */
    suspend fun respondToRequest(friendshipId: String, accept: Boolean): Boolean = orElse(false) {
        val uid = getCurrentUserId() ?: return false
        val toMe: PostgrestRequestBuilder.() -> Unit = {
            filter {
                eq("id", friendshipId)
                eq("addressee_id", uid)
            }
        }
        if (accept) db.from(FRIENDSHIPS).update(buildJsonObject { put("status", ACCEPTED) }, toMe)
        else db.from(FRIENDSHIPS).delete(toMe)
        true
    }

    suspend fun removeFriend(friendshipId: String): Boolean = orElse(false) {
        db.from(FRIENDSHIPS).delete { filter { eq("id", friendshipId) } }
        true
    }

    /** Sets the viewer's own close-friend flag; the other side keeps theirs. */
    suspend fun toggleCloseFriend(friendshipId: String, isRequester: Boolean, isCloseFriend: Boolean): Boolean =
        updateFriendship(friendshipId, buildJsonObject { put("is_close_friend_by_" + side(isRequester), isCloseFriend) })

    /**
     * Proposes [category] for the friend: it stays pending on the viewer's side until the friend
     * accepts it. Null clears the viewer's category and any pending proposal.
     */
    suspend fun updateFriendCategory(friendshipId: String, isRequester: Boolean, category: String?): Boolean {
        val mine = side(isRequester)
        return updateFriendship(friendshipId, buildJsonObject {
            put("pending_category_by_$mine", category)
            if (category == null) put("category_by_$mine", null as String?)
        })
    }

    /** Answers the other side's proposal: accepting makes it their category; either way it stops pending. */
    suspend fun respondToCategoryRequest(friendshipId: String, isRequester: Boolean, accept: Boolean): Boolean = orElse(false) {
        val theirs = side(!isRequester)
        val row = db.from(FRIENDSHIPS).select { filter { eq("id", friendshipId) } }.decodeSingleOrNull<Friendship>()
            ?: return false
        val proposed = if (isRequester) row.pendingCategoryByAddressee else row.pendingCategoryByRequester
        updateFriendship(friendshipId, buildJsonObject {
            put("pending_category_by_$theirs", null as String?)
            if (accept && proposed != null) put("category_by_$theirs", proposed)
        })
    }

    // ── dailies, images, reactions ──────────────────────────────────────

    /**
     * The feed: the viewer's own posts and friends' posts of the last day that the friend's
     * audience lets the viewer see, newest first; users blocked either way are left out.
     */
    suspend fun fetchActiveDailies(): List<DailyPost> = orElse(emptyList()) {
        val uid = getCurrentUserId() ?: return emptyList()
        val blocked = db.from(BLOCKED).select {
            filter {
                or {
                    eq("blocker_id", uid)
                    eq("blocked_id", uid)
                }
            }
        }.decodeList<BlockedUser>().flatMap { listOf(it.blockerId, it.blockedId) }.toSet() - uid
        val friends = friendships(uid).filter { it.status == ACCEPTED }.associateBy { otherId(it, uid) } - blocked
        val since = java.time.Instant.now().minusSeconds(24 * 3600).toString()
        db.from(DAILIES).select {
            filter {
                isIn("user_id", friends.keys.toList() + uid)
                gte("created_at", since)
            }
            order("created_at", Order.DESCENDING)
        }.decodeList<DailyPost>().filter { it.userId == uid || friends[it.userId]?.let { f -> audienceAllows(it, f, uid) } == true }
    }

    /** All of the viewer's own posts, newest first. */
    suspend fun fetchUserMemories(): List<DailyPost> = orElse(emptyList()) {
        val uid = getCurrentUserId() ?: return emptyList()
        db.from(DAILIES).select {
            filter { eq("user_id", uid) }
            order("created_at", Order.DESCENDING)
        }.decodeList<DailyPost>()
    }

    /** Stores the photo privately under the viewer's folder and inserts its row; gives the row. */
    suspend fun uploadDaily(photoBytes: ByteArray, caption: String?, audienceType: String): Result<DailyPost> = result {
        val uid = getCurrentUserId() ?: error("Not signed in")
        val path = "$uid/${UUID.randomUUID()}.jpg"
        client.storage.from(DAILIES).upload(path, photoBytes) { contentType = ContentType.Image.JPEG }
        db.from(DAILIES).insert(buildJsonObject {
            put("user_id", uid)
            put("image_path", path)
            put("caption", caption)
            put("audience_type", audienceType)
        }) { select() }.decodeSingle<DailyPost>()
    }

    suspend fun deleteDaily(dailyId: String, imagePath: String): Result<Unit> = result {
        val uid = getCurrentUserId() ?: error("Not signed in")
        db.from(DAILIES).delete {
            filter {
                eq("id", dailyId)
                eq("user_id", uid)
            }
        }
        client.storage.from(DAILIES).delete(imagePath)
        signedUrls.remove(imagePath)
    }

    /** A signed URL for a daily's photo, reused from the cache while it has an hour left. */
    suspend fun getSignedDailyUrl(imagePath: String): String? = getCachedSignedDailyUrl(imagePath) ?: orElse(null) {
        val url = client.storage.from(DAILIES).createSignedUrl(imagePath, SIGNED_URL_TTL)
        signedUrls[imagePath] = url to System.currentTimeMillis() + SIGNED_URL_TTL.inWholeMilliseconds
        url
    }

    fun getCachedSignedDailyUrl(imagePath: String): String? =
        signedUrls[imagePath]?.takeIf { it.second - System.currentTimeMillis() > 1.hours.inWholeMilliseconds }?.first

    /** One reaction per user and daily: a new emoji replaces the earlier one. */
    suspend fun sendReaction(dailyId: String, emoji: String): Boolean = orElse(false) {
        val uid = getCurrentUserId() ?: return false
        db.from(REACTIONS).upsert(buildJsonObject {
            put("daily_id", dailyId)
            put("sender_id", uid)
            put("emoji", emoji)
        }) { onConflict = "daily_id,sender_id" }
        true
    }

    /** The viewer's own emoji on each of [dailyIds] that has one. */
    suspend fun fetchUserReactionsForDailies(dailyIds: List<String>): Map<String, String> = orElse(emptyMap()) {
        val uid = getCurrentUserId() ?: return emptyMap()
        if (dailyIds.isEmpty()) return emptyMap()
        db.from(REACTIONS).select {
            filter {
                eq("sender_id", uid)
                isIn("daily_id", dailyIds)
            }
        }.decodeList<Reaction>().associate { it.dailyId to it.emoji }
    }

    suspend fun fetchReactions(dailyId: String): List<Reaction> = orElse(emptyList()) {
        db.from(REACTIONS).select {
            filter { eq("daily_id", dailyId) }
            order("created_at", Order.ASCENDING)
        }.decodeList<Reaction>()
    }

    suspend fun fetchDailyReactionsWithProfiles(dailyId: String): List<Pair<Reaction, Profile>> = orElse(emptyList()) {
        val reactions = fetchReactions(dailyId)
        val profiles = profilesById(reactions.map { it.senderId })
        reactions.mapNotNull { r -> profiles[r.senderId]?.let { r to it } }
    }

    // ── widget, pins, push ──────────────────────────────────────────────

    suspend fun updateWidgetMode(mode: String, pinnedPostId: String?): Boolean = orElse(false) {
        val uid = getCurrentUserId() ?: return false
        db.from(PROFILES).update(buildJsonObject {
            put("widget_mode", mode)
            put("widget_pinned_post_id", pinnedPostId)
        }) { filter { eq("id", uid) } }
        true
    }

    suspend fun fetchFriendWidgetMode(friendId: String): String = fetchProfile(friendId)?.widgetMode ?: "slideshow"

    /** Adds the post to the friend's takeover pins; the server refuses unless the friend is in takeover mode. */
    suspend fun pinPostToFriendWidget(friendId: String, postId: String, pinnerName: String): Pair<Boolean, String> = try {
        val reply = db.rpc("pin_post_to_friend", buildJsonObject {
            put("friend_id", friendId)
            put("post_id", postId)
            put("pinner_name", pinnerName)
        }).decodeAs<JsonObject>()
        (reply["ok"]?.jsonPrimitive?.booleanOrNull == true) to (reply["message"]?.jsonPrimitive?.contentOrNull ?: "")
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w(TAG, "pinPostToFriendWidget failed", e)
        false to (e.message ?: "Error")
    }

    /**
     * Pins the post for every friend in [category] ("All", "Close Friends" or a category name, as
     * the takeover sheet groups them); gives how many took it.
     */
    suspend fun pinPostToCategory(category: String, postId: String, pinnerName: String): Pair<Int, String> {
        val members = fetchAcceptedFriends().filter {
            when (category) {
                "All" -> true
                "Close Friends" -> it.isCloseFriend || it.category.equals(category, ignoreCase = true)
                else -> it.category.equals(category, ignoreCase = true)
            }
        }
        val count = members.count { pinPostToFriendWidget(it.id, postId, pinnerName).first }
        return count to if (count == 0) "No friends with Takeover mode in $category" else "Pinned to $count"
    }

    /** Registers this device's push token for the signed-in user; false without one. */
    suspend fun registerFcmToken(token: String): Boolean = orElse(false) {
        val uid = getCurrentUserId() ?: return false
        db.from(FCM_TOKENS).upsert(buildJsonObject {
            put("token", token)
            put("user_id", uid)
            put("platform", "android")
        }) { onConflict = "token" }
        true
    }

    // ── helpers ─────────────────────────────────────────────────────────

    private suspend fun friendships(uid: String): List<Friendship> = db.from(FRIENDSHIPS).select {
        filter {
            or {
                eq("requester_id", uid)
                eq("addressee_id", uid)
            }
        }
    }.decodeList<Friendship>()

    private suspend fun profilesById(ids: List<String>): Map<String, Profile> =
        if (ids.isEmpty()) emptyMap()
        else db.from(PROFILES).select { filter { isIn("id", ids.distinct()) } }.decodeList<Profile>().associateBy { it.id }

    private suspend fun updateFriendship(friendshipId: String, values: JsonObject): Boolean = orElse(false) {
        db.from(FRIENDSHIPS).update(values) { filter { eq("id", friendshipId) } }
        true
    }

    private fun PostgrestFilterBuilder.pairOf(a: String, b: String) = or {
        and {
            eq("requester_id", a)
            eq("addressee_id", b)
        }
        and {
            eq("requester_id", b)
            eq("addressee_id", a)
        }
    }

    private inline fun <T> orElse(fallback: T, block: () -> T): T = try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w(TAG, "Supabase call failed", e)
        fallback
    }

    private inline fun <T> result(block: () -> T): Result<T> = try {
        Result.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w(TAG, "Supabase call failed", e)
        Result.failure(e)
    }

    companion object {
        private const val TAG = "DailyRepository"
        private const val PROFILES = "profiles"
        private const val FRIENDSHIPS = "friendships"
        private const val BLOCKED = "blocked_users"
        private const val DAILIES = "dailies"
        private const val REACTIONS = "reactions"
        private const val FCM_TOKENS = "fcm_tokens"
        private const val AVATARS = "avatars"
        private const val PENDING = "pending"
        private const val ACCEPTED = "accepted"
        private const val UNIQUE_VIOLATION = "23505"

        /** Signed URLs go into the widget's saved posts too, so they outlive a day of use. */
        private val SIGNED_URL_TTL = 2.days

        /** imagePath → (signed URL, expiry in epoch ms), shared by every repository of the process. */
        private val signedUrls = ConcurrentHashMap<String, Pair<String, Long>>()

        /** Usernames are stored trimmed, lower-case and without a leading "@". */
        private fun normalizeUsername(username: String): String = username.trim().lowercase().removePrefix("@")

        private fun side(isRequester: Boolean) = if (isRequester) "requester" else "addressee"

        private fun otherId(f: Friendship, uid: String) = if (f.requesterId == uid) f.addresseeId else f.requesterId

        private fun avatarPath(uid: String) = "$uid/avatar.jpg"

        /**
         * Whether the friendship [f] lets [viewer] see [post]: "all"; "close_friends" when the poster
         * marked the viewer close friend (or put them in "Close Friends"); "custom:<id>,<id>" when the
         * viewer is listed; else a category, lower-case with "_" for spaces, that the poster gave the viewer.
         */
        private fun audienceAllows(post: DailyPost, f: Friendship, viewer: String): Boolean {
            val posterIsRequester = f.requesterId == post.userId
            val closeFriend = if (posterIsRequester) f.isCloseFriendByRequester else f.isCloseFriendByAddressee
            val category = (if (posterIsRequester) f.categoryByRequester else f.categoryByAddressee)
                ?.lowercase()?.replace(" ", "_")
            val audience = post.audienceType
            return when {
                audience == "all" -> true
                audience.startsWith("custom:") -> viewer in audience.removePrefix("custom:").split(",")
                audience == "close_friends" && closeFriend -> true
                else -> category == audience
            }
        }
    }
}
