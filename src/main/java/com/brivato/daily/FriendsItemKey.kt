/*
 * Turns a position into a key by applying key to items[index].
 */
package com.brivato.daily

class FriendsItemKey(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException when index falls outside items.
     */
    override fun invoke(index: Int): Any =
        key(items[index])
}
