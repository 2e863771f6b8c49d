/*
 * Turns a per-item key function into an index-based one by looking the item up in the list.
 */
package com.brivato.daily

class EmojiPickerItemKey(private val key: (EmojiItem) -> Any, private val items: List<EmojiItem>) :
    (Int) -> Any {
    override fun invoke(p1: Int): Any {
            return key(items[p1])
        }
}
