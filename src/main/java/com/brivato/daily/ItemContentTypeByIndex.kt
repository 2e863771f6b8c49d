/*
 * Turns a per-item content type function into a per-index one by calling contentType on the item
 * at index; an out-of-range index throws from List.get.
 */
package com.brivato.daily

import kotlin.jvm.functions.Function1

class ItemContentTypeByIndex(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(
        index: Int
    ): Any? = contentType(
        items.get(
            index
        )
    )
}
