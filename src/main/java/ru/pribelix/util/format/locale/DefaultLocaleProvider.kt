/*
 * Supplies the Russian (Russia) locale, building a new Locale each call.
 */
package ru.pribelix.util.format.locale

import java.util.Locale

class DefaultLocaleProvider : LocaleProvider {
    override fun getLocale() = Locale("ru", "RU")
}
