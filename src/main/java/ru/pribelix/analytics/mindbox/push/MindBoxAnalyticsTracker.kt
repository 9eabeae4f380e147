package ru.pribelix.analytics.mindbox.push

import android.annotation.SuppressLint
import io.reactivex.processors.PublishProcessor
import kotlin.reflect.KClass
import l.a.a_2
import ru.pribelix.common.analytics.events.push.AllPictureIsPaintedEvent
import ru.pribelix.common.analytics.events.push.AppInstallEvent
import ru.pribelix.analytics.event.type.MessageEvent
import ru.pribelix.common.analytics.events.push.PartOfPictureIsPaintedEvent
import ru.pribelix.common.analytics.events.push.PushAnalyticsEvent
import ru.pribelix.analytics.event.type.payment.PaymentEvent
import ru.pribelix.analytics.event.type.payment.PaymentInfoWithUser
import ru.pribelix.common.analytics.events.push.screen.AboutFundScreenEvent
import ru.pribelix.common.analytics.events.push.screen.DonorScreenEvent
import ru.pribelix.common.analytics.events.push.screen.MainScreenEvent
import ru.pribelix.common.analytics.events.push.screen.ProfileScreenEvent
import ru.pribelix.common.analytics.events.push.screen.VolunteeringScreenEvent
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.analytics.mindbox.storage.MindboxEventStorage
import ru.pribelix.data.analytics.mindbox.database.entity.MindBoxPushAnalyticsEventEntity
import ru.pribelix.analytics.mapper.MindBoxEventMapper
import ru.pribelix.data.analytics.mindbox.work.UploadMindBoxEventsScheduler
import ru.pribelix.domain.callback.ResultCallback

class MindBoxAnalyticsTracker(
    eventToEntityMapper: MindBoxEventMapper,
    private val schedulerProvider: SchedulerProvider,
    private val pushAnalyticEventsDao: MindboxEventStorage,
    private val uploadMindBoxEventsWorkStarter: UploadMindBoxEventsScheduler
) : ResultCallback {

    private val events = PublishProcessor.create<PushAnalyticsEvent>()

    // Picks the entity mapper by the runtime class of the received event
    private val entityMappers = mapOf<KClass<out PushAnalyticsEvent>, (PushAnalyticsEvent) -> MindBoxPushAnalyticsEventEntity?>(
        AppInstallEvent::class to eventToEntityMapper::mapAppInstallEventToEntity,
        AllPictureIsPaintedEvent::class to eventToEntityMapper::mapAllPictureIsPaintedEventToEntity,
        MessageEvent::class to eventToEntityMapper::mapNotificationInteractionEventToEntity,
        PartOfPictureIsPaintedEvent::class to eventToEntityMapper::mapPartOfPictureIsPaintedEventToEntity,

        MainScreenEvent::class to eventToEntityMapper::mapMainScreenEventToEntity,
        DonorScreenEvent::class to eventToEntityMapper::mapDonorScreenEventToEntity,
        ProfileScreenEvent::class to eventToEntityMapper::mapProfileScreenEventToEntity,
        AboutFundScreenEvent::class to eventToEntityMapper::mapAboutFundScreenEventToEntity,
        VolunteeringScreenEvent::class to eventToEntityMapper::mapVolunteeringScreenEventToEntity,

        PaymentInfoWithUser::class to eventToEntityMapper::mapMakeDonationEventToEntity,
        PaymentEvent::class to eventToEntityMapper::mapDonationCompletedToEntity,
    )

    /**
     * This block comes after entityMappers on purpose: initializers run in order, so the map
     * exists before any event can reach cacheEventAndUpload.
     */
    init {
        subscribeToEvents()
    }

    private fun cacheEventAndUpload(event: PushAnalyticsEvent) {
        // Lookup uses the exact runtime class, so a subclass of a mapped type finds no mapper.
        // Events without a mapper, or whose mapper returns null, are dropped without being cached.
        entityMappers[event::class]?.let { buildEntity ->
            buildEntity(event)?.let { entity ->
                cacheEntity(entity)

                // The upload is enqueued only after the insert, so the scheduled work can already
                // see the stored row.
                startWork(entity)
            }
        }
    }

    private fun cacheEntity(entity: MindBoxPushAnalyticsEventEntity) {
        // The id returned by the insert is written back onto the entity.
        entity.id = pushAnalyticEventsDao.insert(entity)
        if (a_2.e() > 0)
            a_2.a(null, "MindBox event cached: $entity")
    }

    private fun startWork(entity: MindBoxPushAnalyticsEventEntity) {
        uploadMindBoxEventsWorkStarter.enqueue()
    }

    /**
     * The returned Disposable is not kept, so this subscription lasts as long as the tracker.
     */
    @SuppressLint("CheckResult")
    private fun subscribeToEvents() {
        // onBackpressureBuffer keeps events from a PublishProcessor, which has no buffer of its
        // own, from failing when they arrive faster than they are stored.
        events
            .onBackpressureBuffer()
            .subscribeOn(schedulerProvider.io())
            .doOnNext(::cacheEventAndUpload)
            .subscribe(
                {
                    // events are handled in doOnNext
                },
                {
                    // An error here ends the subscription, so no later event is processed.
                    a_2.b(it)
                }
            )
    }

    override fun onResult(event: PushAnalyticsEvent) {
        if (a_2.e() > 0)
            a_2.a(null, "Analytics event received in MindBox tracker: ${event::class.java.simpleName}.")

        events.onNext(event)
    }
}
