/*
 * A named user property whose sealed subclasses restrict the value to a Number or a Boolean.
 */
package ru.pribelix.analytics.property

sealed class UserProperty<T>(
    val name: String,
    val value: T,
) {

    class NumberUserProperty(name: String, value: Number) : UserProperty<Number>(name, value)
    class BooleanUserProperty(name: String, value: Boolean) : UserProperty<Boolean>(name, value)
}
