/*
 * Copies a stream supplied by a callback into a file, owning and closing both streams.
 */
package ru.pribelix.app.data.storage

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class FileWriter {

	fun writeToFile(outputFile: File, inputStreamProvider: () -> InputStream) {
		var inputStream: InputStream? = null
		var outputStream: OutputStream? = null
		// The provider runs inside try, so its IOException is wrapped too; non-IO exceptions pass
		// through unwrapped, and finally still closes whichever stream was opened.
		try {
			inputStream = inputStreamProvider()
			outputStream = FileOutputStream(outputFile)
			inputStream.copyTo(outputStream, 4096)
			outputStream.flush()
		} catch (e: IOException) {
			throw RuntimeException("Something went wrong while we were writing to the file: ${outputFile.name}", e)
		} finally {
			inputStream?.close()
			outputStream?.close()
		}
	}
}
