/*
 * Room access to events: an Observable of all rows, an insert and a row count.
 */
package ru.pribelix.data.source.database.dao

import io.reactivex.Observable
import ru.pribelix.data.source.database.model.Event

interface EventDao {
    fun observeAll(): Observable<List<Event>>

    fun insert(event: Event)

    fun count(): Int
}
