/*
 * Maps a list index to its item's content type through the supplied function.
 */
package com.brivato.daily

internal class MemoryDetailContentTypeLookup(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(
        index: Int

    ): Any? {
        return contentType(items[index])
    }
}
