/*
 * Push deduplication compares by class alone, so text and messageKey never affect it.
 */
package ru.pribelix.analytics.event.type

class MessageEvent(val text: String?, val messageKey: String) : EventType
