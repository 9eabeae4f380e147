package ru.pribelix.data.source.database.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object MindboxMigration : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            "CREATE TABLE `mindbox_analytic_events` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`params` TEXT, " +
                    "`event_type` TEXT" +
                    ")"
        )
        // Keyed by pk, with all three text columns NOT NULL, so each insert needs every value.
        database.execSQL(
            "CREATE TABLE `mindbox_push_registration` (" +
                    "`pk` INTEGER NOT NULL, " +
                    "`installationId` TEXT NOT NULL, " +
                    "`notificationHub` TEXT NOT NULL, " +
                    "`connectionString` TEXT NOT NULL, " +
                    "PRIMARY KEY(`pk`)" +
                    ")"
        )
    }
}
