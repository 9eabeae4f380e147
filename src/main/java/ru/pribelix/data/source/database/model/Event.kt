package ru.pribelix.data.source.database.model

/**
 * Only code is required; every other field may be null.
 */
class Event(
    val code: Int,
    val name: String?,
    val sumBasic: Int?,
    val sumFraction: Int?,
    val timestamp: Long?,
    val label: String?
)
