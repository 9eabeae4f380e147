/*
 * Gives the current wall-clock time in whole Unix seconds, dropping milliseconds.
 */
package ru.pribelix.util

object Clock {
    val currentTimeSeconds: Long
        get() = System.currentTimeMillis() / 1000
}
