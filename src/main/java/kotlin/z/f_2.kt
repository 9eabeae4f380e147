package kotlin.z

/**
 * Declares no members of its own and inherits e from a_2.
 */
interface f_2<out R> : a_2<R>
