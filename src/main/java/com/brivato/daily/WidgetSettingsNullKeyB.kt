package com.brivato.daily

// Default content type for the friend items: always null.
class WidgetSettingsNullKeyB : (Any?) -> Any? {

    override fun invoke(item: Any?): Void? {
        return null
    }

    /**
     * Holds no state and ignores its argument, so one shared instance serves every call.
     */
    companion object {
        @JvmField
        val INSTANCE = WidgetSettingsNullKeyB()
    }
}
