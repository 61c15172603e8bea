/*
 * Keeps string key/value pairs in a Room database file named after dbName under AppPaths.dbDir,
 * turning JSON values into text rows. Every public operation runs under one Mutex, so coroutines
 * read and write one at a time. concatJson and deleteAll take a flag so that replaceJson can call
 * them while it already holds the lock. The database is built on first use and the same instance
 * is reused afterwards.
 */
package app.db.repository

import androidx.room.Room
import app.paths.AppPaths
import app.startup.AppContext
import com.quaralia.ec.core.db.ECDatabase
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File
import java.util.concurrent.Executors

class ECDbRepository private constructor(private val dbName: String) {

    @Volatile
    private var dataBase: ECDatabase? = null
    private val mutex = Mutex()

    companion object FACTORY {
        fun create(dbName:String): ECDbRepository {
            return ECDbRepository(dbName)
        }
    }

    /**
     * Creates the directory if it is missing. On the first call only, it builds the database at
     * <dbDir>/<dbName>.db with a single-thread query executor; later calls return the cached
     * instance.
     */
    private fun getDatabase(): ECDatabase {
        val dir = File(AppPaths.dbDir)
        if (dir.exists().not()) {
            dir.mkdirs()
        }
        val dbPath = AppPaths.dbDir + "/" + "${dbName}.db"
        if(dataBase==null){
            dataBase = Room.databaseBuilder(
                AppContext.application, ECDatabase::class.java, dbPath
            )
                .setQueryExecutor(Executors.newSingleThreadExecutor())
                .setTransactionExecutor(Executors.newCachedThreadPool())
                .build()
        }
        return dataBase!!
    }

    private suspend fun insertEntries(json: JsonObject){
        val entities = mutableListOf<ECDbEntity>()
        // Each top-level key becomes one row. Objects and arrays are stored as JSON text, and
        // other values go through asString. For example, {"a":{"b":1},"c":2} gives the rows a ->
        // {"b":1} and c -> 2, all saved in one DAO call.
        for (key in json.keySet()) {
            val value = json.get(key)
            when {
                value.isJsonObject -> {
                    entities.add(ECDbEntity( key, value.asJsonObject.toString()))
                }

                value is JsonArray -> {
                    entities.add(ECDbEntity( key, value.asJsonArray.toString()))
                }

                else -> {
                   entities.add(ECDbEntity( key, value.asString))
                }
            }
        }
        getDatabase().getDao().saveAllItems(entities)
    }

    // multiCoroutine = false: the caller already holds the mutex
    suspend fun concatJson(json: JsonObject, multiCoroutine: Boolean = true)  {
        if(multiCoroutine){
            mutex.withLock {
                insertEntries(json)
            }
        }else{
            insertEntries(json)
        }
    }

    suspend fun replaceJson(json: JsonObject)  {
        mutex.withLock {
            // Both calls pass false because the lock is already held here, and a kotlinx Mutex is
            // not reentrant.
            deleteAll(false)
            concatJson(json, false)
        }
    }

    suspend fun query(key: String):String{
        var result = ""
        // isDbExist takes the mutex itself, so it must run before withLock, not inside it.
        if(isDbExist().not()){
            return result
        }
        mutex.withLock {
            val entity = getDatabase().getDao().getItem(key)
            entity?.let {
                // A null value leaves result empty, the same as a missing key.
                val json = it.value?:return@withLock
                result = json
            }
        }
        return result
    }

    suspend fun queryJson():JsonObject{
       val result = JsonObject()
        mutex.withLock {
            val entity = getDatabase().getDao().getAllItems()
            for(item in entity){
                // Every value goes back in as a JSON string, so stored objects come back as quoted
                // text, not nested objects.
                result.addProperty(item.key,item.value)
            }
        }
        return result
    }

    suspend fun delete(skey: String): Boolean {
        mutex.withLock {
            val count = getDatabase().getDao().removeItem(skey)
            if (count > 0) {
                return true
            }
        }
        return false
    }

    // multiCoroutine = false: the caller already holds the mutex
    suspend fun deleteAll(multiCoroutine: Boolean = true): Boolean {
        // Returns true only when the table held at least one row.
        if(multiCoroutine){
            mutex.withLock {
                if (getDatabase().getDao().removeAllItems() > 0) return true
            }
        }else{
            if (getDatabase().getDao().removeAllItems() > 0) return true
        }
        return false
    }

    suspend fun insert(key: String, value: String) {
        mutex.withLock {
            getDatabase().getDao().saveItem(
                ECDbEntity(
                key = key,
                value = value
                )
            )
        }
    }

    /**
     * Checks only the file on disk and never opens Room.
     */
    suspend fun isDbExist(): Boolean {
        mutex.withLock {
            val dbPath = AppPaths.dbDir + "/" + "${dbName}.db"
            val file = File(dbPath)
            if (file.exists() && file.isFile) {
                return true
            }
        }
        return false
    }
}
