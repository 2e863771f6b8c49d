package com.brivato.daily

// Maps a list index to the content type of the item at that index.
class `MainActivityKt$WidgetSettingsDialog$lambda$1085$lambda$1084$lambda$1083$lambda$1079$lambda$1035$lambda$1034$$inlined$items$default$3`(
    internal val contentTypeProvider: (Any?) -> Any?,
    internal val items: List<*>
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        return invoke((o as Number).toInt())
    }

    /**
     * An out-of-range index throws. contentTypeProvider sees the item at that index, not the
     * index.
     */
    fun invoke(index: Int): Any? {
        val invoke = contentTypeProvider.invoke(items.get(index))
        return invoke
    }
}
