/*
 * Holds one friend entry's identity, display fields, optional category values and status as an
 * immutable value with data-class equality and copy.
 */
package com.brivato.daily.data.model

/**
 * Only id, name and handle lack defaults; status defaults to "accepted" and isRequester to true.
 */
data class FriendItem(
    val id: String,
    val friendshipId: String? = null,
    val name: String,
    val handle: String,
    val avatarUrl: String? = null,
    val isCloseFriend: Boolean = false,
    val category: String? = null,
    val pendingCategory: String? = null,
    val incomingCategoryRequest: String? = null,
    val status: String = "accepted",
    val isRequester: Boolean = true
)
