/*
 * Writes dependencies straight into fields of an AppFcmService, one field per static method, so
 * each call must come after the service exists and before the service reads that field; the
 * NotificationPresenter goes into notificationRenderer and the UpdatePushTokenScheduler into
 * updatePushTokenWorkStarter.
 */
package ru.pribelix.common.notifications.fcm;

import ru.pribelix.common.push.worker.scheduling.UpdatePushTokenScheduler;
import ru.pribelix.notification.display.NotificationPresenter;
import ru.pribelix.notification.parser.PushMessageParser;

public final class FcmServiceInjector {
    public static void injectNotificationRenderer(AppFcmService appFcmService, NotificationPresenter notificationPresenter) {
        appFcmService.notificationRenderer = notificationPresenter;
    }

    public static void injectPushMessageParser(AppFcmService appFcmService, PushMessageParser pushMessageParser) {
        appFcmService.pushMessageParser = pushMessageParser;
    }

    public static void injectUpdatePushTokenWorkStarter(AppFcmService appFcmService, UpdatePushTokenScheduler updatePushTokenScheduler) {
        appFcmService.updatePushTokenWorkStarter = updatePushTokenScheduler;
    }
}
