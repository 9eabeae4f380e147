/*
 * Source of the locale that date and money formatting use.
 */
package ru.pribelix.util.format.locale

import java.util.Locale

interface LocaleProvider {
    fun getLocale(): Locale
}
