/*
 * Closed set of navigation destinations; the only kind defined here names its target by a string
 * key.
 */
package ru.pribelix.ui.navigation

sealed class Route {
    class KeyRoute(val key: String) : Route()
}
