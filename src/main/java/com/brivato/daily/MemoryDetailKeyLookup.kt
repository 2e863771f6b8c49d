/*
 * Maps an index to its item, then applies the supplied key function to that item.
 */
package com.brivato.daily

internal class MemoryDetailKeyLookup(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(
        index: Int

    ): Any? {
        return this@MemoryDetailKeyLookup.key(this@MemoryDetailKeyLookup.items[index])
    }
}
