/*
 * Has no members; push deduplication tells implementations apart by runtime class.
 */
package ru.pribelix.analytics.event.type

interface EventType
