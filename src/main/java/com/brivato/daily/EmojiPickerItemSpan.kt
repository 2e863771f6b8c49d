/*
 * Turns a per-item grid span function into one that takes an index. It passes the span scope
 * through unchanged and looks the item up in the list.
 */
package com.brivato.daily

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class EmojiPickerItemSpan(private val span: (LazyGridItemSpanScope, EmojiItem) -> GridItemSpan, private val items: List<EmojiItem>) :
    (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(p1: LazyGridItemSpanScope, p2: Int): GridItemSpan {
            return span(p1, items[p2])
        }
}
