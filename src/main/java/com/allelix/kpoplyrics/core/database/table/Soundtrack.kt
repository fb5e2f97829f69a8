/*
 * Room entity for a soundtrack; a null id lets Room generate it.
 */
package com.allelix.kpoplyrics.core.database.table

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Soundtrack(
    @PrimaryKey(autoGenerate = true) val id: Int?,
    val code: String?,
    val title: String?
)
