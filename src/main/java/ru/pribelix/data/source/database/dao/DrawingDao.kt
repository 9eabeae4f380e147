package ru.pribelix.data.source.database.dao

import e.b.k_2
import ru.pribelix.data.source.database.model.Drawing

interface DrawingDao {
    fun observeAll(): k_2<List<Drawing>>

    /**
     * Number is the drawings primary key, so inserting a repeated number collides with a stored
     * row.
     */
    fun insert(drawing: Drawing)
}
