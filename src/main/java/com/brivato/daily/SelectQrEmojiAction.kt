/*
 * Zero-argument callback passing its stored emoji and centerEmoji state to setQrCenterEmoji.
 */
package com.brivato.daily

import androidx.compose.runtime.MutableState

internal class SelectQrEmojiAction(
    private val emoji: String,
    private val centerEmoji: MutableState<String>
) : () -> Unit {
    override fun invoke() = setQrCenterEmoji(centerEmoji, emoji)
}
