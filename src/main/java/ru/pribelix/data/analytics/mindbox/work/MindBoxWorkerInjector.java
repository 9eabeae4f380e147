package ru.pribelix.data.analytics.mindbox.work;

import ru.pribelix.analytics.mindbox.storage.MindboxEventStorage;
import ru.pribelix.analytics.model.MindBoxRequestBuilder;
import ru.pribelix.push.api.PushApi;
import ru.pribelix.push.storage.PushTokenStorage;
import ru.pribelix.push.contract.PushRegistrationStore;

/**
 * Each method sets one worker field directly, with no null check. Several parameter names differ
 * from the field they fill, so go by the field.
 */
public final class MindBoxWorkerInjector {
  public static void injectEventStore(UploadMindBoxEventsWorker instance, MindboxEventStorage eventStore) {
    instance.mindBoxAnalyticEventsDao = eventStore;
  }

  public static void injectRegistrationStore(UploadMindBoxEventsWorker instance, PushApi registrationStore) {
    instance.mindBoxAnalyticsApi = registrationStore;
  }

  public static void injectAnalyticsTracker(UploadMindBoxEventsWorker instance, PushRegistrationStore analyticsTracker) {
    instance.mindBoxPushRegistrationDao = analyticsTracker;
  }

  public static void injectConfigStore(UploadMindBoxEventsWorker instance,
      MindBoxRequestBuilder requestParamsBuilder) {
    instance.mindBoxRequestParamsBuilder = requestParamsBuilder;
  }

  public static void injectTokenStore(UploadMindBoxEventsWorker instance,
      PushTokenStorage mindBoxPushRegistrationDataSource) {
    instance.pushTokenUpdateStatusDataSource = mindBoxPushRegistrationDataSource;
  }
}
