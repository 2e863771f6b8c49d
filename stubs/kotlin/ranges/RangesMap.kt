// Name map standing in for the app's shrunk build of the Kotlin standard library, which can't be
// had: g hands its call to the real kotlin.ranges API.
package kotlin.ranges

/** RangesKt */
object g {
    fun j(value: Float, minimumValue: Float, maximumValue: Float) = value.coerceIn(minimumValue, maximumValue)
}
