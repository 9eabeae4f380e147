package ru.pribelix.data.source.database.model

/**
 * Only id is required; every other field may be null.
 */
class Event(
    val id: Int,
    val donationId: String?,
    val sumBasic: Int?,
    val sumFraction: Int?,
    val dateTime: Long?,
    val type: String?
)
