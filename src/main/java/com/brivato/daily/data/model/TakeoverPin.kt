package com.brivato.daily.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 一条"置顶日常"记录。
 * `pinner_id` 为置顶人,`pinner_name` 为其显示名。
 */
@Serializable
data class TakeoverPin(
    @SerialName("post_id") val postId: String,
    @SerialName("pinner_id") val pinnerId: String? = null,
    @SerialName("pinner_name") val pinnerName: String? = null,
    @SerialName("pinned_at") val pinnedAt: String? = null,
)
