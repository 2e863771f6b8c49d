/*
 * Holds one friendship row between two users as a kotlinx.serialization data class, mapping
 * snake_case column names to Kotlin properties. Each side has its own close-friend flag, category
 * and pending category, stored in separate requester and addressee fields.
 */
package com.brivato.daily.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A row built with only the two user ids starts as "pending", with both close-friend flags false
 * and no categories set.
 */
@Serializable
data class Friendship(
    val id: String? = null,
    @SerialName("requester_id") val requesterId: String,
    @SerialName("addressee_id") val addresseeId: String,
    val status: String = "pending",
    @SerialName("is_close_friend_by_requester") val isCloseFriendByRequester: Boolean = false,
    @SerialName("is_close_friend_by_addressee") val isCloseFriendByAddressee: Boolean = false,
    @SerialName("category_by_requester") val categoryByRequester: String? = null,
    @SerialName("category_by_addressee") val categoryByAddressee: String? = null,
    @SerialName("pending_category_by_requester") val pendingCategoryByRequester: String? = null,
    @SerialName("pending_category_by_addressee") val pendingCategoryByAddressee: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
)
