/*
 * String helpers for Base64 decoding to UTF-8 text, digit filtering and mapping empty strings to
 * null.
 */
package ru.pribelix.f.b.visibility

import android.util.Base64

fun String.decodeBase64() = String(
        Base64.decode(this, Base64.DEFAULT),
        Charsets.UTF_8
)

/**
 * Commas become dots before filtering, so "1,5 kg" gives "1.5".
 */
fun String.keepDigitsAndDots() =
        replace(',', '.')
                .filter { c ->
                    c.isDigit() || c == '.'
                }

fun String.keepDigits() =
        filter { c ->
            c.isDigit()
        }


fun String.nullIfEmpty(): String? {
    return if(length > 0) this else null
}
