/*
 * Two-value marker for whether the soft keyboard is currently shown or hidden.
 */
package ru.pribelix.f.b.keyboard

enum class KeyboardState {
    SHOWN,
    HIDDEN
}
