package com.brivato.daily

// Maps a list index to the key of the item at that index.
class `MainActivityKt$WidgetSettingsDialog$lambda$1085$lambda$1084$lambda$1083$lambda$1079$lambda$1035$lambda$1034$$inlined$items$default$2`(
    internal val keyProvider: (Any?) -> Any?,
    internal val items: List<*>
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        return invoke((o as Number).toInt())
    }

    /**
     * An index outside items throws IndexOutOfBoundsException. keyProvider receives the item
     * itself, never the index.
     */
    fun invoke(index: Int): Any? {
        val invoke = keyProvider.invoke(items.get(index))
        return invoke
    }
}
