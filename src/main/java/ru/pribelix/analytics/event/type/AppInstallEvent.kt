/*
 * Has no data; sendPushEventIfChanged sends it unless it repeats back to back.
 */
package ru.pribelix.analytics.event.type

class AppInstallEvent : EventType
