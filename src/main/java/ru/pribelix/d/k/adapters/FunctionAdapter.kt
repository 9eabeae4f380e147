package ru.pribelix.d.k.adapters

/**
 * Forwards a() to the wrapped function and returns its result unchanged.
 */
internal class FunctionAdapter(private val function: (Any) -> Any) : e.b.x.g_2<Any, Any> {
    override fun a(t: Any): Any {
        return function(t)
    }
}
