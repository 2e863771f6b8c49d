/*
 * Generic form that maps an index to the caller's key for items[index].
 */
package com.brivato.daily

class ListItemsKey<T>(
    private val key: (item: T) -> Any,
    private val items: List<T>
) : Function1<Int, Any> {
    override fun invoke(p1: Int) = key(items[p1])
}
