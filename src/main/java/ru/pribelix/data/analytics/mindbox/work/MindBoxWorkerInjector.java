/*
 * Fills the five dependency fields of an UploadMindBoxEventsWorker: the event storage, the push
 * api, the registration store, the request builder and the token status storage. Each static
 * method writes one field directly, so the fields must be reachable from this package. Nothing
 * here forces an order or checks that every method was called, so the caller must run all of them
 * before the worker uses its fields.
 */
package ru.pribelix.data.analytics.mindbox.work;

import ru.pribelix.analytics.mindbox.storage.MindboxEventStorage;
import ru.pribelix.analytics.model.MindBoxRequestBuilder;
import ru.pribelix.push.api.PushApi;
import ru.pribelix.push.storage.PushTokenStorage;
import ru.pribelix.push.contract.PushRegistrationStore;

/**
 * Each method sets one worker field directly, with no null check.
 */
public final class MindBoxWorkerInjector {
  public static void injectMindBoxAnalyticEventsDao(UploadMindBoxEventsWorker instance, MindboxEventStorage mindBoxAnalyticEventsDao) {
    instance.mindBoxAnalyticEventsDao = mindBoxAnalyticEventsDao;
  }

  /**
   * The PushApi taken here is the ru.pribelix.push.api one, the type RetrofitServiceFactory
   * provides, not the push.api2 type.
   */
  public static void injectMindBoxAnalyticsApi(UploadMindBoxEventsWorker instance, PushApi mindBoxAnalyticsApi) {
    instance.mindBoxAnalyticsApi = mindBoxAnalyticsApi;
  }

  /**
   * The PushRegistrationStore passed here can be the one AppDatabase_Impl.getRegistrationDao
   * caches, which keeps the worker on the same database instance.
   */
  public static void injectMindBoxPushRegistrationDao(UploadMindBoxEventsWorker instance, PushRegistrationStore mindBoxPushRegistrationDao) {
    instance.mindBoxPushRegistrationDao = mindBoxPushRegistrationDao;
  }

  public static void injectMindBoxRequestParamsBuilder(UploadMindBoxEventsWorker instance,
      MindBoxRequestBuilder mindBoxRequestParamsBuilder) {
    instance.mindBoxRequestParamsBuilder = mindBoxRequestParamsBuilder;
  }

  public static void injectPushTokenUpdateStatusDataSource(UploadMindBoxEventsWorker instance,
      PushTokenStorage pushTokenUpdateStatusDataSource) {
    instance.pushTokenUpdateStatusDataSource = pushTokenUpdateStatusDataSource;
  }
}
