@file:JvmName("f_2")

package kotlin.y

import kotlin.ranges.IntProgression

/**
 * The end is excluded. With to at Int.MIN_VALUE, to - 1 would overflow, so the shared empty range
 * is returned.
 */
infix fun Int.e(to: Int) : c_2 =
        if (to <= Int.MIN_VALUE) c_2.a() else c_2(this, to - 1)


/**
 * Counts down with step -1, keeping both ends.
 */
fun Int.d(to: Int): IntProgression = IntProgression.fromClosedRange(this, to, -1)


fun a(a: Int, b: Int): Int {
    return if (a >= b) a else b
}

fun b(a: Int, b: Int): Int {
    return if (a <= b) a else b
}
/**
 * Throws when the bounds are reversed. For example, 5.c(1, 3) gives 3.
 */
fun Int.c(minimumValue: Int, maximumValue: Int): Int {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}
