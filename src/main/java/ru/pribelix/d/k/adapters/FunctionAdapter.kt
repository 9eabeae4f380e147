package ru.pribelix.d.k.adapters

/**
 * Forwards apply() to the wrapped function and returns its result unchanged.
 */
internal class FunctionAdapter(private val function: (Any) -> Any) : io.reactivex.functions.Function<Any, Any> {
    override fun apply(t: Any): Any {
        return function(t)
    }
}
