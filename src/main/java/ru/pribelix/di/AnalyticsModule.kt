/*
 * Provider functions that assemble the analytics graph. Amplitude events go through
 * AmplitudeAnalyticsTracker, while push events take a MindBox chain: Gson feeds
 * MindBoxRequestMapper, which feeds MindBoxEventMapper, which feeds MindBoxAnalyticsTracker,
 * exposed as a ResultCallback and wrapped by PushEventTrackerImpl. provideAnalyticsEventAdapter
 * joins the two trackers into the api-level AnalyticsTracker. Each function builds new instances
 * on every call and keeps no state of its own.
 */
package ru.pribelix.di

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import ru.pribelix.analytics.amplitude.AmplitudeAnalyticsTracker
import ru.pribelix.analytics.amplitude.AnalyticsTracker
import ru.pribelix.analytics.amplitude.PushEventTracker
import ru.pribelix.analytics.amplitude.PushEventTrackerImpl
import ru.pribelix.analytics.api.AnalyticsTrackerImpl
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.common.device.DeviceIdProvider
import ru.pribelix.analytics.mapper.MindBoxEventMapper
import ru.pribelix.analytics.mapper.MindBoxRequestMapper
import ru.pribelix.analytics.model.MindBoxRequestBuilder
import ru.pribelix.analytics.mindbox.push.MindBoxAnalyticsTracker
import ru.pribelix.analytics.mindbox.storage.MindboxEventStorage
import ru.pribelix.data.analytics.mindbox.work.UploadMindBoxEventsScheduler
import ru.pribelix.domain.callback.ResultCallback

fun provideAnalyticsTracker(): AnalyticsTracker = AmplitudeAnalyticsTracker()

fun provideAnalyticsEventAdapter(
    analyticsEventTracker: AnalyticsTracker,
    pushAnalyticsEventTracker: PushEventTracker
): ru.pribelix.analytics.api.AnalyticsTracker {
    return AnalyticsTrackerImpl(
        pushEventTracker = pushAnalyticsEventTracker,
        analyticsEventTracker = analyticsEventTracker
    )
}

fun provideDeviceIdProvider(
    context: Context,
    sharedPreferences: SharedPreferences
) = DeviceIdProvider(context, sharedPreferences)

fun provideMindBoxEventMapper(
        mapper: MindBoxRequestMapper
) = MindBoxEventMapper(
        mindBoxRequestMapper = mapper,
)

/**
 * The gateway expected here is the ResultCallback that providePushAnalyticsGateway builds.
 */
fun providePushAnalyticsEventTracker(pushAnalyticsGateway: ResultCallback): PushEventTracker {
    return PushEventTrackerImpl(pushAnalyticsGateway)
}

/**
 * Returns a MindBoxRequestBuilder. It combines the device id with the request
 * mapper.
 */
fun provideMindBoxRequestBuilder(
    deviceIdDataSource: DeviceIdProvider,
    mindBoxRequestMapper: MindBoxRequestMapper
): MindBoxRequestBuilder = MindBoxRequestBuilder(
        deviceIdDataSource = deviceIdDataSource,
        mindBoxRequestMapper = mindBoxRequestMapper
)

fun provideMindBoxRequestMapper(gson: Gson): MindBoxRequestMapper = MindBoxRequestMapper(gson = gson)

fun providePushAnalyticsGateway(
    eventToEntityMapper: MindBoxEventMapper,
    schedulerProvider: SchedulerProvider,
    pushAnalyticEventsDao: MindboxEventStorage
): ResultCallback = MindBoxAnalyticsTracker(
        eventToEntityMapper = eventToEntityMapper,
        schedulerProvider = schedulerProvider,
        pushAnalyticEventsDao = pushAnalyticEventsDao,
        uploadMindBoxEventsWorkStarter = UploadMindBoxEventsScheduler()
)
