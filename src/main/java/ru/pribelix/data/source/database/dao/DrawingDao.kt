/*
 * Room access to drawings: an Observable of all rows and a single insert.
 */
package ru.pribelix.data.source.database.dao

import io.reactivex.Observable
import ru.pribelix.data.source.database.model.Drawing

interface DrawingDao {
    fun observeAll(): Observable<List<Drawing>>

    fun insert(drawing: Drawing)
}
