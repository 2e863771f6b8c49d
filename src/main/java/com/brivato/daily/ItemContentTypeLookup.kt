package com.brivato.daily

// Maps a grid index to the content type of its item.
class ItemContentTypeLookup(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {

    /**
     * An index outside items throws before contentType runs. A null result is returned as is.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
