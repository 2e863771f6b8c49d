/*
 * Value holder pairing an emoji string with a name and keywords.
 */
package com.brivato.daily

data class EmojiItem(val emoji: String, val name: String, val keywords: String)
