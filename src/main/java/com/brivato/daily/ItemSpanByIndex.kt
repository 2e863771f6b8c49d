/*
 * Turns a per-item span function for a lazy grid into a per-index one. The scope is passed through
 * unchanged, and the item at index is passed in place of the index; an out-of-range index throws
 * from List.get.
 */
package com.brivato.daily

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import kotlin.jvm.functions.Function2

class ItemSpanByIndex(
    private val span: Function2<LazyGridItemSpanScope, Any?, GridItemSpan>,
    private val items: List<Any?>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan = span(
        scope,
        items.get(
            index
        )
    )
}
