/*
 * One shared key function that returns null for every item, whatever is passed, so each item gets
 * a null key from it.
 */
package com.brivato.daily


@Suppress("NewApi", "BanConcurrentHashMap", "BanThreadSleep", "AddJavascriptInterface", "NullSafeMutableLiveData", "LiftReturnOrAssignment", "UnusedUnaryOperator", "PackageManagerGetSignatures", "BanUncheckedReflection", "BanSynchronizedMethods", "DirectSystemCurrencyUse", "UseRequiresApi", "UseSdkSuppress")
object FriendListKeyDefault : Function1<Any, Any?> {
    override fun invoke(it: Any): Any? {
        return null
    }
}
