/*
 * Outcome of a sharing step: either an image URI or an error message with an optional cause.
 */
package ru.pribelix.app.sharing.state

import android.net.Uri

sealed class SharingState {

	class ImageResult(val uri: Uri) : SharingState()
	class ErrorResult(val message: String, val cause: Throwable? = null) : SharingState()
}
