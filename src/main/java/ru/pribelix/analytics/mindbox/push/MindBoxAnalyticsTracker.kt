/*
 * Persists analytics events for MindBox and schedules their upload. Callers hand events to
 * onResult, which pushes them into a processor; the subscription made at construction moves them
 * to the io scheduler. Each event's exact runtime class selects a mapper, and the resulting entity
 * is inserted into storage. Once an entity is stored, upload work is enqueued.
 */
package ru.pribelix.analytics.mindbox.push

import android.annotation.SuppressLint
import io.reactivex.processors.PublishProcessor
import kotlin.reflect.KClass
import timber.log.Timber
import ru.pribelix.analytics.event.type.AllPictureIsPaintedEvent
import ru.pribelix.analytics.event.type.AppInstallEvent
import ru.pribelix.analytics.event.type.MessageEvent
import ru.pribelix.analytics.event.type.PartOfPictureIsPaintedEvent
import ru.pribelix.analytics.event.type.EventType as PushAnalyticsEvent
import ru.pribelix.analytics.event.type.payment.PaymentEvent
import ru.pribelix.analytics.event.type.payment.PaymentInfoWithUser
import ru.pribelix.c.a.b.b.markers.AboutFundScreenEvent
import ru.pribelix.c.a.b.b.markers.DonorScreenEvent
import ru.pribelix.c.a.b.b.markers.MainScreenEvent
import ru.pribelix.c.a.b.b.markers.ProfileScreenEvent
import ru.pribelix.c.a.b.b.markers.VolunteeringScreenEvent
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.analytics.mindbox.storage.MindboxEventStorage
import ru.pribelix.analytics.mindbox.model.MindboxEvent as MindBoxPushAnalyticsEventEntity
import ru.pribelix.analytics.mapper.MindBoxEventMapper
import ru.pribelix.data.analytics.mindbox.work.UploadMindBoxEventsScheduler
import ru.pribelix.domain.callback.ResultCallback

class MindBoxAnalyticsTracker(
    eventToEntityMapper: MindBoxEventMapper,
    private val schedulerProvider: SchedulerProvider,
    private val pushAnalyticEventsDao: MindboxEventStorage,
    private val uploadMindBoxEventsWorkStarter: UploadMindBoxEventsScheduler
) : ResultCallback {

    /**
     * Has no replay, so only events emitted after subscribeToEvents has run are delivered.
     */
    private val events = PublishProcessor.create<PushAnalyticsEvent>()

    // Picks the entity mapper by the runtime class of the received event
    private val entityMappers = mapOf<KClass<out PushAnalyticsEvent>, (PushAnalyticsEvent) -> MindBoxPushAnalyticsEventEntity?>(
        AppInstallEvent::class to eventToEntityMapper::mapAppInstall,
        AllPictureIsPaintedEvent::class to eventToEntityMapper::mapAllPicturePainted,
        MessageEvent::class to eventToEntityMapper::mapNotificationClick,
        PartOfPictureIsPaintedEvent::class to eventToEntityMapper::mapPartOfPicturePainted,

        MainScreenEvent::class to eventToEntityMapper::mapMainScreen,
        DonorScreenEvent::class to eventToEntityMapper::mapDonorScreen,
        ProfileScreenEvent::class to eventToEntityMapper::mapProfileScreen,
        AboutFundScreenEvent::class to eventToEntityMapper::mapAboutFundScreen,
        VolunteeringScreenEvent::class to eventToEntityMapper::mapVolunteeringScreen,

        PaymentInfoWithUser::class to eventToEntityMapper::mapMakeDonation,
        PaymentEvent::class to eventToEntityMapper::mapDonationCompleted,
    )

    /**
     * Kotlin runs initializers in textual order, so this block must stay below events and
     * entityMappers, which would otherwise still be null when subscribing or mapping.
     */
    init {
        subscribeToEvents()
    }

    private fun cacheEventAndUpload(event: PushAnalyticsEvent) {
        // The lookup uses the exact class, so a subclass of a mapped type finds no mapper. An
        // unmapped event, or a mapper returning null, is dropped without logging.
        entityMappers[event::class]?.let { buildEntity ->
            buildEntity(event)?.let { entity ->
                cacheEntity(entity)

                // Called after cacheEntity so that the queued upload can find the inserted row.
                startWork(entity)
            }
        }
    }

    private fun cacheEntity(entity: MindBoxPushAnalyticsEventEntity) {
        // The storage's insert result becomes the entity's id, giving the cached entity its stored
        // id.
        entity.id = pushAnalyticEventsDao.insert(entity)
        // Skips building the log string when no Timber tree is planted.
        if (Timber.treeCount() > 0)
            Timber.d("MindBox event cached: $entity")
    }

    private fun startWork(entity: MindBoxPushAnalyticsEventEntity) {
        uploadMindBoxEventsWorkStarter.enqueue()
    }

    /**
     * The returned Disposable is discarded, so the subscription lasts as long as the processor.
     */
    @SuppressLint("CheckResult")
    private fun subscribeToEvents() {
        // The buffer is unbounded, so bursts wait for the io thread instead of failing with a
        // backpressure error.
        events
            .onBackpressureBuffer()
            .observeOn(schedulerProvider.io())
            .doOnNext { event -> runCatching { cacheEventAndUpload(event) }.onFailure { Timber.e(it) } }
            .subscribe(
                {
                    // events are handled in doOnNext
                },
                {
                    // One event's failure is logged in doOnNext and loses only that event; an
                    // error here would end the subscription.
                    Timber.e(it)
                }
            )
    }

    /**
     * Only logs and emits here; mapping and storage happen later on the io scheduler, not on the
     * caller's thread.
     */
    override fun onResult(event: PushAnalyticsEvent) {
        if (Timber.treeCount() > 0)
            Timber.d("Analytics event received in MindBox tracker: ${event::class.java.simpleName}.")

        events.onNext(event)
    }
}
