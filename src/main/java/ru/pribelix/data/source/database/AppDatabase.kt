/*
 * Declares the Room database as an abstract class with four DAO accessors; Room generates the
 * implementation, and DatabaseProviders builds it and hands each accessor's result to callers.
 */
package ru.pribelix.data.source.database

import androidx.room.RoomDatabase
import ru.pribelix.data.source.database.dao.DrawingDao
import ru.pribelix.data.source.database.dao.EventDao
import ru.pribelix.analytics.mindbox.storage.MindboxEventStorage
import ru.pribelix.push.contract.PushRegistrationStore

abstract class AppDatabase : RoomDatabase() {

    abstract fun getEventDao(): EventDao

    abstract fun getDrawingDao(): DrawingDao

    abstract fun getAnalyticEventDao(): MindboxEventStorage

    abstract fun getRegistrationDao(): PushRegistrationStore

}
