/*
 * Page kinds; only NEWS and ACTUAL_NEWS get donation button and analytics.
 */
package ru.pribelix.f.b.news

enum class UrlType {
    NEWS,
    ACTUAL_NEWS,
    DONOR,
    VOLUNTEER,
    OTHER
}
