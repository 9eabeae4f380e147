package kotlin.y

import java.util.NoSuchElementException
import kotlin.collections.IntIterator

/**
 * d must be reachable from first in whole steps of g, or f never equals d and the iterator never
 * stops.
 */
class b_2(first: Int, last: Int, private val g: Int) : IntIterator() {
    private val d = last
    private var e = if (g > 0) first <= last else first >= last
    // An empty progression starts at its last element so that the iterator stops right away
    private var f = if (e) first else d

    override fun hasNext(): Boolean {
        return e
    }

    override fun nextInt(): Int {
        val value = f
        // On the last element, e is cleared instead of stepping, so f + g never runs past d or
        // overflows.
        if (value == d) {
            if (!e) throw NoSuchElementException()
            e = false
        }
        else {
            f = value + g
        }
        return value
    }
}
