package com.brivato.daily

import androidx.compose.foundation.lazy.grid.b
import androidx.compose.foundation.lazy.grid.e
import kotlin.jvm.functions.Function2

/**
 * Finds the item at index and passes it with the scope to span, giving that cell's span.
 */
class ItemSpanByIndex(
    private val span: Function2<e, Any?, b>,
    private val items: List<Any?>
) : Function2<e, Int, b> {
    override fun invoke(
        scope: e,
        index: Int
    ): b = span(
        scope,
        items.get(
            index
        )
    )
}
