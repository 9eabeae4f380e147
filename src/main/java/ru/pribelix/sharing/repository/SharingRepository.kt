package ru.pribelix.sharing.repository

import android.net.Uri

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

import kotlin.math.abs

import ru.pribelix.app.sharing.SharingFilesDownloader
import ru.pribelix.app.sharing.state.SharingSnapshot
import ru.pribelix.app.sharing.state.SharingState
import ru.pribelix.app.data.storage.SharingPreferences
import ru.pribelix.app.data.remote.api.GiveLifeDonationApi
import ru.pribelix.data.network.model.drawing.PostActionImages
import ru.pribelix.sharing.gateway.SharingDataGateway
import ru.pribelix.sharing.model.SharingData

/**
 * Класс предназначен для предоставления данных об изображениях и тексте, необходимых для запуска
 * механизма шаринга.
 *
 * Данные представлены в виде {@link SharingData.SharingContent}, в котором находится текст шаринга
 * и URI для каждого из изображений:
 *  - изображение;
 *  - изображение + текст.
 *
 * Сначала проверяются ранее сохраненные локально данные. Если они отсутствуют или срок их хранения
 * (24 часа) истек, передается {@link SharingData.SharingEmpty}, после чего с сервера запрашивается
 * информация для шаринга, указанные изображения загружаются, а сформированный
 * {@link SharingData.SharingContent} сохраняется локально и передается дальше.
 * Иначе данные предоставляются из локального хранилища.
 *
 * @property appPreferences локальное хранилище данных.
 * @property giveLifeDonationApi API для получения данных для шаринга.
 * @property sharingFilesDownloader загрузчик изображений.
 *
 * @see SharingData
 * @see SharingDataGateway
 * @see SharingPreferences
 * @see GiveLifeDonationApi
 * @see SharingFilesDownloader
 */
internal class SharingRepository(
    private val appPreferences: SharingPreferences,
    private val giveLifeDonationApi: GiveLifeDonationApi,
    private val sharingFilesDownloader: SharingFilesDownloader
) : SharingDataGateway {

    /**
     * With a fresh cache, emits the stored model once and completes. With an expired one, emits
     * SharingEmpty and then the downloaded content. A failed appShare call ends the stream with an
     * error.
     */
    override fun observeSharingData(): Observable<SharingData> {
        return getCachedSharingModel()
            .flatMapObservable { model ->
                when {
                    checkCacheExpired(model) -> {
                        val emptyContent = Observable.just<SharingData>(SharingData.SharingEmpty)
                        // concat subscribes to the fetch only after SharingEmpty is delivered, so
                        // the empty state always comes first.
                        Observable.concat(emptyContent, fetchAndCacheSharingModel().toObservable())
                    }
                    else -> {
                        Observable.just(model.sharingModel)
                    }
                }
            }
    }

    private fun getCachedSharingModel(): Single<SharingSnapshot> {
        // fromCallable defers the preferences read until subscription.
        return Single.fromCallable {
            appPreferences.loadSharingSnapshot()
        }
    }

    private fun fetchAndCacheSharingModel(): Single<SharingData.SharingContent> {
        return giveLifeDonationApi.getAppShare()
            .flatMap { postActionImages ->
                prepareSharingModel(postActionImages)
            }
            .doOnSuccess { sharingModel ->
                appPreferences.saveSharingModel(
                    sharingModel
                )
            }
    }

    private fun checkCacheExpired(snapshot: SharingSnapshot): Boolean {
        return when {
            // A timestamp of -1 always counts as expired, and abs also expires a timestamp in the
            // future. For example, a model saved 25 hours ago gives 90,000,000 ms > 86,400,000 ms,
            // so it is expired.
            snapshot.timestamp == -1L -> true
            // срок хранения кэша — сутки
            abs(System.currentTimeMillis() - snapshot.timestamp) > 86400000L -> true
            else -> false
        }
    }

    private fun prepareSharingModel(postActionImages: PostActionImages): Single<SharingData.SharingContent> {
        val afterDrawing = postActionImages.afterDrawing

        // Missing fields become empty strings. An empty URL makes the downloader return
        // ErrorResult, so that URI becomes null instead of failing the whole result.
        val text = afterDrawing?.text ?: ""
        val afterPictureUrl = afterDrawing?.picture ?: ""
        val afterPictureTextUrl = afterDrawing?.pictureWithText ?: ""

        // onErrorReturn stops one failed download from failing the zip. Distinct file names keep
        // the two images from overwriting each other.
        val afterPictureResult = sharingFilesDownloader.downloadFile(afterPictureUrl, "image")
            .onErrorReturn(ErrorMapper)

        val afterPictureTextResult = sharingFilesDownloader.downloadFile(afterPictureTextUrl, "image_with_text")
            .onErrorReturn(ErrorMapper)

        // zip waits for both downloads. t1 is the plain picture and t2 the picture with text.
        return Single.zip(
            afterPictureResult, afterPictureTextResult,
            object: BiFunction<SharingState, SharingState, SharingData.SharingContent> {
                override fun apply(t1: SharingState, t2: SharingState): SharingData.SharingContent {
                    return SharingData.SharingContent(
                        text, extractUri(t1),
                        extractUri(t2))
                }
            }
        )

    }

    /**
     * Функция извлечения URI из результата загрузки. В случае, если URI не было сформировано,
     * ошибка логируется и возвращается null.
     */
    private fun extractUri(result: SharingState) : Uri? {
        return when(result) {
            is SharingState.ImageResult -> result.uri
            is SharingState.ErrorResult -> {
                val error = result.cause

                if (timber.log.Timber.treeCount() > 0) {
                    timber.log.Timber.e(error, "Error occurred during the file downloading. Details: ${result.message}")
                }

                null
            }
        }
    }

    private object ErrorMapper : Function<Throwable, SharingState.ErrorResult> {

        override fun apply(error: Throwable): SharingState.ErrorResult {
            return SharingState.ErrorResult("Some unexpected error", error)
        }
    }
}
