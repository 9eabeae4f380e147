package ru.pribelix.data.source.database.dao

import e.b.k_2
import ru.pribelix.data.source.database.model.Event

interface EventDao {
    fun observeAll(): k_2<List<Event>>

    fun insert(event: Event)

    /**
     * Returns only a size, so callers needing no rows can skip observeAll.
     */
    fun count(): Int
}
