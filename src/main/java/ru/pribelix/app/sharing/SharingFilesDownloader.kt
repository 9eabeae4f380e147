package ru.pribelix.app.sharing

import android.content.Context
import android.net.Uri

import androidx.core.content.FileProvider

import io.reactivex.Single

import okhttp3.MediaType
import okhttp3.ResponseBody

import java.io.File

import ru.pribelix.app.sharing.state.SharingState
import ru.pribelix.app.data.storage.FileWriter
import ru.pribelix.app.data.remote.api.GiveLifeFilesApi

private const val SHARING_DIR = "sharing"
private const val IMAGE_TYPE = "image"

/**
 * Класс выполняющий загрузку изображения по заданному URL.
 *
 * После успешной загрузки в пакете приложения создается директория для сохранения файла. Создается
 * файл с переданным именем и расширением, соответствующим типу изображения (jpeg или png). После
 * создания файла происходит запись загруженного изображения в локальный файл, и генерируется URI
 * посредством {@link FileProvider}. Если URL пуст, тип содержимого не поддерживается или директорию
 * создать не удалось, в клиентский код передается {@link SharingState.ErrorResult}.
 *
 * @property context  ссылка на контекст.
 * @property appFilesWriter сервис для записи данных в локальный файл.
 * @property giveLifeFilesApi API для загрузки изображений.
 */
internal class SharingFilesDownloader(
    private val context: Context,
    private val appFilesWriter: FileWriter,
    private val giveLifeFilesApi: GiveLifeFilesApi
) {

    /**
     * An empty URL gives ErrorResult without making a request. Errors from the download itself are
     * not caught here and end the Single with an error.
     */
    fun downloadFile(fileUrl: String, outputFileName: String): Single<SharingState> {
        return when {
            fileUrl.isEmpty() -> Single.just(
                SharingState.ErrorResult("File url is empty")
            )
            else -> giveLifeFilesApi
                .downloadFile(fileUrl)
                .map { response ->
                    saveResponse(response, outputFileName)
                }
        }
    }

    private fun saveResponse(responseBody: ResponseBody, outputFileName: String): SharingState {
        val mediaType: MediaType? = responseBody.contentType()

        // Only image/jpeg and image/png are accepted. For example, image/jpeg with the name
        // "image" gives image.jpg. A missing content type also yields ErrorResult.
        when (val fileExtension = getImageExtension(mediaType)) {
            null -> {
                return SharingState.ErrorResult("Unknown media type: $mediaType")
            }
            else -> {
                createSharingFile(outputFileName, fileExtension)?.let { file ->
                    appFilesWriter.writeToFile(file) {
                        responseBody.byteStream()
                    }

                    // Throws IllegalArgumentException if this authority or the sharing directory
                    // is not configured for FileProvider.
                    val uri: Uri = FileProvider.getUriForFile(
                        context,
                        "ru.pribelix.fileprovider",
                        file
                    )
                    return SharingState.ImageResult(uri)
                }
            }
        }

        // Reached only when the sharing directory could not be created.
        return SharingState.ErrorResult("Sharing directory hasn't been created")
    }

    private fun getImageExtension(mediaType: MediaType?): String? {
        return when {
            mediaType?.type() == IMAGE_TYPE -> {
                when(mediaType.subtype()) {
                    "jpeg" -> "jpg"
                    "png" -> "png"
                    else -> null
                }
            }
            else -> null
        }
    }

    private fun createSharingFile(fileName: String, extension: String): File? {
        val sharingDir = File(context.filesDir, SHARING_DIR)
        // mkdir creates a single level, so filesDir itself must already exist.
        if (!sharingDir.exists()) {
            val dirCreated = sharingDir.mkdir()
            if (!dirCreated) {
                return null
            }
        }

        val imageFile = File(sharingDir, "$fileName.$extension")
        // Returns false when the file already exists. The result is ignored, so a file with the
        // same name is reused.
        imageFile.createNewFile()

        return imageFile
    }
}
