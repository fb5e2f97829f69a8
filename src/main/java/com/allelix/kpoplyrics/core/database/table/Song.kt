package com.allelix.kpoplyrics.core.database.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only favorite has a non-null type; title is the only mutable field. artist is the artist's code.
 */
@Entity
data class Song(
    @PrimaryKey(autoGenerate = true) val id: Int?,
    val code: String?,
    var title: String?,
    val original: String?,
    val translate: String?,
    val roman: String?,
    val music: String?,
    val favorite: Int = 0,
    @ColumnInfo(name = "code_artist") val artist: String? = null,
    val name: String? = null
)
