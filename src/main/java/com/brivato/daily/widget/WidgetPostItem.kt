/*
 * Serializable record of one widget post: author details, an image path with an optional URL, an
 * optional caption and an audience type.
 */
package com.brivato.daily.widget

import kotlinx.serialization.Serializable

/**
 * When decoding, fields with defaults may be missing; audienceType then becomes "all" and
 * isFromToday becomes true.
 */
@Serializable
data class WidgetPostItem(
    val id: String,
    val authorName: String,
    val authorHandle: String,
    val authorAvatarUrl: String? = null,
    val imagePath: String,
    val imageUrl: String? = null,
    val caption: String? = null,
    val audienceType: String = "all",
    val authorId: String,
    val isFromToday: Boolean = true,
)
