/*
 * A function that returns null for any argument it receives.
 */
package com.brivato.daily

object EmojiPickerDefaultKey : (Any) -> Any? {
    override fun invoke(p1: Any): Any? {
            return null
        }
}
