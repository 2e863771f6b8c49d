package com.brivato.daily

// Maps a grid index to the key of its item.
class ItemKeyLookup(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {

    /**
     * An index outside items throws before key is called.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
