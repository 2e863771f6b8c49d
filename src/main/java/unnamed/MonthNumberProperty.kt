/*
 * Property reference for aa0.monthNumber, shared through INSTANCE. It reads through s() and writes
 * a nullable Int through f(). A receiver of another type makes the cast throw ClassCastException.
 */
package unnamed

class MonthNumberProperty(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : kotlin.jvm.internal.n(owner, name, signature, flags) {

    override operator fun get(receiver: Any?): Any? = (receiver as aa0).s()

    override operator fun set(receiver: Any?, value: Any?) {
        (receiver as aa0).f(value as Int?)
    }

    companion object {
        @JvmField
        val INSTANCE = MonthNumberProperty(
            aa0::class.java,
            "monthNumber",
            "getMonthNumber()Ljava/lang/Integer;",
            0
        )
    }
}
