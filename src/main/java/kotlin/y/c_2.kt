@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlin.y

import kotlin.ranges.IntProgression

class c_2(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {
    fun o(): Int? = first
    fun n(): Int? = last

    /**
     * Any range with start above end is empty, e.g. 1..0.
     */
    override fun isEmpty(): Boolean = first > last

    override fun equals(other: Any?): Boolean = other is c_2 && (isEmpty() && other.isEmpty() ||
        first == other.first && last == other.last)

    /**
     * Every empty range hashes to -1, which matches equals treating all empty ranges as equal.
     */
    override fun hashCode(): Int = if (isEmpty()) -1 else 31 * first + last

    override fun toString(): String = "$first..$last"

    companion object {
        private val h: c_2 = c_2(1, 0)

        fun a(): c_2 = h
    }
}
