/*
 * Declares persistence for analytics events: read all, delete by id, and insert.
 */
package ru.pribelix.analytics.mindbox.storage

import ru.pribelix.analytics.mindbox.model.MindboxEvent

interface MindboxEventStorage {
    fun getAll(): List<MindboxEvent>
    fun deleteById(id: Long)
    fun insert(event: MindboxEvent): Long
}
