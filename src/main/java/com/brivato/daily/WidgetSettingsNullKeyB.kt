package com.brivato.daily

// Default content type for the friend items: always null.
class `MainActivityKt$WidgetSettingsDialog$lambda$1085$lambda$1084$lambda$1083$lambda$1079$lambda$1035$lambda$1034$$inlined$items$default$1` : (Any?) -> Any? {

    override fun invoke(item: Any?): Void? {
        val result = null
        return result
    }

    /**
     * Holds no state and ignores its argument, so one shared instance serves every call.
     */
    companion object {
        @JvmField
        val INSTANCE = `MainActivityKt$WidgetSettingsDialog$lambda$1085$lambda$1084$lambda$1083$lambda$1079$lambda$1035$lambda$1034$$inlined$items$default$1`()
    }
}
