package com.brivato.daily

import kotlin.jvm.functions.b

/**
 * Maps a position to the content type of the item at that position.
 */
@Suppress("NewApi", "BanConcurrentHashMap", "BanThreadSleep", "AddJavascriptInterface", "NullSafeMutableLiveData", "LiftReturnOrAssignment", "UnusedUnaryOperator", "PackageManagerGetSignatures", "BanUncheckedReflection", "BanSynchronizedMethods", "DirectSystemCurrencyUse", "UseRequiresApi", "UseSdkSuppress")
class GroupListContentTypeLookup(
    private val contentType: b<Any, Any?>,
    private val items: List<Any>,
) : b<Int, Any?> {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
