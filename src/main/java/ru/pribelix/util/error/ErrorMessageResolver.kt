/*
 * Contract for turning an error into a message shown to the user.
 */
package ru.pribelix.util.error

interface ErrorMessageResolver {
    fun toUserMessage(error: Throwable): String
}
