/*
 * Exports a drawing to the public Pictures storage and returns a file Uri for sharing it.
 * getDrawingUri runs writeDrawingFile inside a Single, which creates a timestamped jpg in an
 * "Example Gallery" folder. It then copies the drawing's last-stage raw resource into that file
 * through FileWriter and broadcasts a media scan. Any exception in these steps reaches the
 * subscriber as the Single's error.
 */
package ru.pribelix.drawing.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import io.reactivex.Single
import ru.pribelix.util.format.DateTimeFormatter
import ru.pribelix.app.data.storage.FileWriter
import ru.pribelix.drawing.gateway.DrawingsGateway
import ru.pribelix.drawing.model.Drawing
import java.io.File
import java.util.Date

class DrawingSharer(private val context: Context,
                    private val appFilesWriter: FileWriter,
                    private val dateTimeFormatter: DateTimeFormatter) :
    DrawingsGateway {

    private fun createSharedFile(): File {
        // Fails early unless external storage is mounted for reading and writing.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            throw IllegalStateException("External storage is unavailable")
        }

        val file = File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES), "Example Gallery")

        // mkdir creates only the last path level; an existing folder is reused as it is.
        if (!file.exists() && !file.mkdir()) {
            throw IllegalStateException("Sharing directory hasn't been created")
        }

        val sharingFile = File(file, "image_${dateTimeFormatter.formatFileName(Date())}.jpg")
        // createNewFile returns false without throwing when the name already exists, so two shares
        // formatted to the same name write into one file.
        sharingFile.createNewFile()
        return sharingFile
    }

    private fun writeDrawingFile(drawing: Drawing): Uri {
        val sharedFile = createSharedFile()
        // The finished (last) stage is shared. An empty stages list throws NoSuchElementException.
        val drawingRes = drawing.stageRes.last()
        appFilesWriter.writeToFile(sharedFile,
            { context.resources.openRawResource(drawingRes) })
        return Uri.fromFile(sharedFile)
    }

    override fun getDrawingUri(drawing: Drawing): Single<Uri> {
        return Single.fromCallable({
            val uri = writeDrawingFile(drawing)

            // let the gallery pick up the new image
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = uri
            context.sendBroadcast(intent)

            uri
        })
    }
}
