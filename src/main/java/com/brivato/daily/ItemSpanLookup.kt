package com.brivato.daily

import androidx.compose.foundation.lazy.grid.b
import androidx.compose.foundation.lazy.grid.e

// Maps a grid index to the span of its item.
class ItemSpanLookup(
    private val span: (e, Any) -> b,
    private val items: List<Any>,
) : (e, Int) -> b {

    override fun invoke(e: e, index: Int): b {
        // e is passed through unchanged; only the index is turned into an item.
        return span(e, items[index])
    }
}
