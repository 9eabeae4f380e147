/*
 * A combiner for combineLatest that yields true only when every element equals true; an empty
 * array also gives true.
 */
package ru.pribelix.rx

import io.reactivex.functions.Function

object AllTrueCombiner : Function<Array<Any?>, Boolean> {
    private fun allTrue(states: Array<out Any?>): Boolean = states.all { it == true }

    override fun apply(states: Array<Any?>): Boolean {
        return allTrue(states)
    }
}
