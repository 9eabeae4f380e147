package kotlin.z

/**
 * Interface for callable units with vararg and single return value.
 */
interface d_2 : a_2<Any?>
