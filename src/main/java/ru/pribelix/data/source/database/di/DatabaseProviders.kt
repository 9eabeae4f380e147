/*
 * Opens the pribelix.db Room database with two migrations registered and exposes each DAO through
 * its own provider function. Opening a version 1 file runs DrawingsMigration and then
 * MindboxMigration, so both steps must stay chained through version 2.
 */
package ru.pribelix.data.source.database.di

import android.content.Context
import androidx.room.Room
import ru.pribelix.data.source.database.AppDatabase
import ru.pribelix.data.source.database.dao.DrawingDao
import ru.pribelix.data.source.database.dao.EventDao
import ru.pribelix.data.source.database.migration.DrawingsMigration
import ru.pribelix.data.source.database.migration.MindboxMigration
import ru.pribelix.analytics.mindbox.storage.MindboxEventStorage
import ru.pribelix.push.contract.PushRegistrationStore

/**
 * Each call builds a separate database on pribelix.db, so callers should keep one instance.
 */
fun provideDatabase(applicationContext: Context): AppDatabase =
    Room.databaseBuilder(
        applicationContext,
        AppDatabase::class.java,
        "pribelix.db"
    )
        .addMigrations(DrawingsMigration, MindboxMigration)
        .build()

/**
 * Each provider only forwards to the AppDatabase accessor, so DAOs share whichever database
 * instance is passed in.
 */
fun provideEventDao(appDatabase: AppDatabase): EventDao = appDatabase.getEventDao()

fun provideDrawingDao(appDatabase: AppDatabase): DrawingDao = appDatabase.getDrawingDao()

fun provideAnalyticEventDao(appDatabase: AppDatabase): MindboxEventStorage = appDatabase.getAnalyticEventDao()

fun provideRegistrationDao(appDatabase: AppDatabase): PushRegistrationStore = appDatabase.getRegistrationDao()
