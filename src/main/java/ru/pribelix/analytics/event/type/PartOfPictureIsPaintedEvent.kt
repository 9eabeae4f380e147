/*
 * Has no fields; the push tracker records it by its class alone.
 */
package ru.pribelix.analytics.event.type

class PartOfPictureIsPaintedEvent : EventType
