/*
 * Exposes the LaunchPresenter and NotificationClickHandler as read-only properties to the launch
 * screen.
 */
package ru.pribelix.di.launch

import ru.pribelix.core.navigation.NotificationClickHandler
import ru.pribelix.launch.presentation.LaunchPresenter

interface LaunchComponent {
    val presenter: LaunchPresenter

    val notificationClickHandler: NotificationClickHandler
}
