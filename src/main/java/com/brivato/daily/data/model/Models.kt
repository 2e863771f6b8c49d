/*
 * Defines serializable rows for profiles, daily posts and blocks, plus the check for whether a
 * timestamp falls on the current local day. DailyPost.isFromToday hands its createdAt to
 * isPostFromToday, which parses it, moves it into the device's default zone and compares the
 * resulting date with today.
 */
package com.brivato.daily.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// 空白或 null 的時間視為今天；無法解析時改比對日期字串
fun isPostFromToday(createdAt: String?): Boolean {
    if (createdAt.isNullOrBlank()) return true
    return try {
        // A string with no "T" is read as a bare date at UTC midnight. A full timestamp must carry
        // an offset, or parsing throws and the catch branch runs.
        val odt = if (createdAt.contains("T")) java.time.OffsetDateTime.parse(createdAt)
                  else java.time.OffsetDateTime.parse(createdAt + "T00:00:00Z")
        // Converting to the system zone means a date-only value at UTC midnight falls on the
        // previous local day in zones west of UTC.
        val localDate = odt.atZoneSameInstant(java.time.ZoneId.systemDefault()).toLocalDate()
        localDate == java.time.LocalDate.now()
    } catch (e: Exception) {
        // LocalDate.toString gives ISO yyyy-MM-dd, so this only matches strings that begin with
        // today's local date.
        try { createdAt.startsWith(java.time.LocalDate.now().toString()) } catch(e2:Exception) { false }
    }
}

/**
 * A user's public profile. [username] is stored trimmed, lower-case and without "@".
 */
@Serializable
data class Profile(
    val id: String,
    val username: String,
    @SerialName("display_name") val displayName: String = "",
    @SerialName("avatar_url") val avatarUrl: String? = null,
    @SerialName("widget_mode") val widgetMode: String? = null,
    @SerialName("widget_pinned_post_id") val widgetPinnedPostId: String? = null,
    @SerialName("widget_pinned_by_name") val widgetPinnedByName: String? = null,
    @SerialName("widget_takeover_pins") val widgetTakeoverPins: List<TakeoverPin>? = null,
)

/**
 * One daily photo. [imagePath] is the object's path in the private storage bucket, never a URL.
 */
@Serializable
data class DailyPost(
    val id: String? = null,
    @SerialName("user_id") val userId: String,
    @SerialName("image_path") val imagePath: String,
    val caption: String? = null,
    @SerialName("audience_type") val audienceType: String = "all",
    @SerialName("created_at") val createdAt: String? = null,
) {
    fun isFromToday(): Boolean = isPostFromToday(createdAt)
}

/**
 * A block row needs only the two user ids; id and createdAt may be left null.
 */
@Serializable
data class BlockedUser(
    val id: String? = null,
    @SerialName("blocker_id") val blockerId: String,
    @SerialName("blocked_id") val blockedId: String,
    @SerialName("created_at") val createdAt: String? = null,
)
