/*
 * Upgrades schema version 1 to 2 by creating the drawings table, keyed by number, with a non-null
 * stage for each drawing.
 */
package ru.pribelix.data.source.database.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object DrawingsMigration : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            "CREATE TABLE `drawings` (" +
                    "`number` INTEGER NOT NULL, " +
                    "`stage` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`number`))"
        )
    }
}
