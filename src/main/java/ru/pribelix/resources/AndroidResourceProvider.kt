/*
 * Implements ResourceProvider by passing each lookup to Android Resources; an unknown ID throws
 * Resources.NotFoundException.
 */
package ru.pribelix.resources

import android.content.res.Resources
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes

class AndroidResourceProvider(private val resources: Resources) : ResourceProvider {

    override fun getString(@StringRes resId: Int): String = resources.getString(resId)

    override fun getInteger(@IntegerRes resId: Int): Int = resources.getInteger(resId)
}
