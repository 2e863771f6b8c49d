/*
 * Turns a per-item key function into a per-index one by calling key on the item at index; an
 * out-of-range index throws.
 */
package com.brivato.daily

import kotlin.jvm.functions.Function1

class ItemKeyByIndex(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(
        index: Int
    ): Any? = key(
        items.get(
            index
        )
    )
}
