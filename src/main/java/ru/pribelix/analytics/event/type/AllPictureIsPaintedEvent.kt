/*
 * Has no fields, so push deduplication tells it apart only by class.
 */
package ru.pribelix.analytics.event.type

class AllPictureIsPaintedEvent : EventType
