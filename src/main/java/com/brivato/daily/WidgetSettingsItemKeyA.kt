package com.brivato.daily

// Maps a list index to the key of the item at that index.
class WidgetSettingsItemKeyA(
    internal val keyProvider: (Any?) -> Any?,
    internal val items: List<*>
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return invoke((p1 as Number).toInt())
    }

    /**
     * An index outside items throws IndexOutOfBoundsException. keyProvider receives the item
     * itself, never the index.
     */
    fun invoke(index: Int): Any? {
        return keyProvider.invoke(items.get(index))
    }
}
