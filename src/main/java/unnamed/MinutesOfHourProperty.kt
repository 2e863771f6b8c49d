/*
 * Property reference for ds3.minutesOfHour, shared through INSTANCE. It reads through q() and
 * writes a nullable Int through y(). A receiver of another type makes the cast throw
 * ClassCastException.
 */
package unnamed

class MinutesOfHourProperty(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : kotlin.jvm.internal.n(owner, name, signature, flags) {

    override operator fun get(receiver: Any?): Any? = (receiver as ds3).q()

    override operator fun set(receiver: Any?, value: Any?) {
        (receiver as ds3).y(value as Int?)
    }

    companion object {
        @JvmField
        val INSTANCE = MinutesOfHourProperty(
            ds3::class.java,
            "minutesOfHour",
            "getMinutesOfHour()Ljava/lang/Integer;",
            0
        )
    }
}
