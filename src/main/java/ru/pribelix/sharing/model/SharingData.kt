/*
 * Models share content as text with optional image URIs, or an empty case with nothing to share.
 */
package ru.pribelix.sharing.model

import android.net.Uri

sealed class SharingData {
    class SharingContent(
        val text: String,
        val imageUri: Uri?,
        val imageWithTextUri: Uri?
    ) : SharingData()

    object SharingEmpty : SharingData()
}
