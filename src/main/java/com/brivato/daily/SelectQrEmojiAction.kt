package com.brivato.daily

import androidx.compose.runtime.v

/**
 * Bound to one emoji; invoking passes it to setQrCenterEmoji.
 */
internal class SelectQrEmojiAction(
    private val emoji: String,
    private val centerEmoji: v<String>
) : () -> kotlin.g0 {
    override fun invoke() = setQrCenterEmoji(centerEmoji, emoji)
}
