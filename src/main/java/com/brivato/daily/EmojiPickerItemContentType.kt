/*
 * Turns a per-item content-type function into an index-based one by looking the item up in the
 * list.
 */
package com.brivato.daily

class EmojiPickerItemContentType(private val contentType: (EmojiItem) -> Any?, private val items: List<EmojiItem>) :
    (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
            return contentType(items[p1])
        }
}
