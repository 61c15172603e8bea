/*
 * Room table row mapping a string primary key to one nullable string value.
 */
package app.db.repository

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ECDbEntity(
    @PrimaryKey var key: String,
    @ColumnInfo(name = "value") var value: String?
)
