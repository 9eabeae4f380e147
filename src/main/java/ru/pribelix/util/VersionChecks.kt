/*
 * Reports whether the running Android SDK level reaches Lollipop, Nougat or Oreo, reading SDK_INT
 * on each access.
 */
package ru.pribelix.util

import android.os.Build

object VersionChecks {
    val isAtLeastLollipop: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    val isAtLeastOreo: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    val isAtLeastNougat: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
}
