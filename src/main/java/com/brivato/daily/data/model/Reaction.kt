package com.brivato.daily.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 一条表情回应 —— 某人在某条 daily 上点了某个表情。
 */
@Serializable
data class Reaction(
    val id: String? = null,
    @SerialName("daily_id") val dailyId: String,
    @SerialName("sender_id") val senderId: String,
    val emoji: String,
    @SerialName("created_at") val createdAt: String? = null,
)
