package com.brivato.daily

internal class NullIndexedContentTypes(
    private val items: List<QrColorTheme>
) : (Int) -> Any? {

    /**
     * The result is null for every index, but an out-of-range index still throws.
     */
    override fun invoke(index: Int): Any? {
        // No content type is set; the item is only read.
        items[index]
        return null
    }
}
