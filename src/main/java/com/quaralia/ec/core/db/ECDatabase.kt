/*
 * Room database at schema version 1 holding the single ECDbEntity table, reached through getDao.
 */
package com.quaralia.ec.core.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.db.repository.ECDbEntity
import app.db.repository.EcDatabaseDao

@Database(entities = [ECDbEntity::class], version = 1, exportSchema = false)
abstract class ECDatabase : RoomDatabase() {
    abstract fun getDao(): EcDatabaseDao
}
