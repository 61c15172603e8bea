/*
 * Room access layer for the key/value table, with suspend functions to read, upsert, delete and
 * count rows. Both insert methods replace any existing row that has the same key.
 */
package app.db.repository

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface EcDatabaseDao {
    @Query("select * from EcDbEntity where `key`=:key")
    suspend fun getItem(key: String): ECDbEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveItem(item: ECDbEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveAllItems(items: List<ECDbEntity>)

    @Query("select * from EcDbEntity")
    suspend fun getAllItems(): List<ECDbEntity>

    /**
     * Returns the number of rows deleted, so zero means no row had this key.
     */
    @Query("delete from EcDbEntity where `key`=:key")
    suspend fun removeItem(key: String): Int

    @Query("delete from EcDbEntity")
    suspend fun removeAllItems(): Int

    @Query("select count(*) from EcDbEntity")
    suspend fun count(): Int
}
