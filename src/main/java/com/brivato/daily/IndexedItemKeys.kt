/*
 * Builds a lazy-list key from an index and the theme stored there.
 */
package com.brivato.daily

internal class IndexedItemKeys(
    private val key: (index: Int, value: QrColorTheme) -> Any,
    private val items: List<QrColorTheme>
) : (Int) -> Any {

    override fun invoke(index: Int): Any = key(index, items[index])
}
