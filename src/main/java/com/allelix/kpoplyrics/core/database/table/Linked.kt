/*
 * Room entity linking a soundtrack code, a song value and an artist code; a null id lets Room
 * generate it.
 */
package com.allelix.kpoplyrics.core.database.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Linked(
    @PrimaryKey(autoGenerate = true) val id: Int?,
    @ColumnInfo(name = "code_soundtrack") val soundtrack: String?,
    @ColumnInfo(name = "code_song") val song: Int?,
    @ColumnInfo(name = "code_artist") val artist: String?
)
