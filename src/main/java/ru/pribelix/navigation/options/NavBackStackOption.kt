/*
 * Says how a navigation step treats the back stack.
 */
package ru.pribelix.navigation.options

enum class NavBackStackOption {
    ADD,
    REPLACE,
    NONE
}
