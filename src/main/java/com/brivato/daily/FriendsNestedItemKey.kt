/*
 * Maps a position to key(items[index]); an out-of-range index throws.
 */
package com.brivato.daily

class FriendsNestedItemKey(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * The key function always gets the element itself, which may be null.
     */
    override fun invoke(index: Int): Any =
        key(items[index])
}
