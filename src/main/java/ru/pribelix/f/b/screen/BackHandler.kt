/*
 * Single-method contract for reacting to a back press with a Boolean result.
 */
package ru.pribelix.f.b.screen

interface BackHandler {

    fun handleBackPress(): Boolean
}
