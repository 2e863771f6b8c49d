package com.brivato.daily

// Maps a list index to the content type of the item at that index.
class WidgetSettingsItemContentTypeA(
    internal val contentTypeProvider: (Any?) -> Any?,
    internal val items: List<*>
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return invoke((p1 as Number).toInt())
    }

    /**
     * An out-of-range index throws. contentTypeProvider sees the item at that index, not the
     * index.
     */
    fun invoke(index: Int): Any? {
        return contentTypeProvider.invoke(items.get(index))
    }
}
