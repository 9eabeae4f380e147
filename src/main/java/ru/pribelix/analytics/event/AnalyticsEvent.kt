/*
 * A data class, so trackEventIfChanged compares events by name and params.
 */
package ru.pribelix.analytics.event

data class AnalyticsEvent(
    val eventName: String,
    val eventParams: Map<String, String>? = null
)
