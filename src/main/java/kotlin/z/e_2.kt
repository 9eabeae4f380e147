package kotlin.z

import kotlin.jvm.functions.Function1 as l_2

/**
 * Callable with a single argument of type T and a result of type R.
 */
interface e_2<in T, out R> : f_2<R>, l_2<T, R> {
    fun c(): a_2

    interface a_2 : d_2, l_2<Any?, Any?>

    /**
     * Being an operator, get lets callers write x[key] to obtain R.
     */
    operator fun get(key : T): R
}
