package kotlin.z

/**
 * Interface of functional type with vararg and single return value.
 */
interface a_2<out R> {
    /**
     * Takes any number of arguments of any type, including null.
     */
    fun e(vararg args: Any?): R
}
