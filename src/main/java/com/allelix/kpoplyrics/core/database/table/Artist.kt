/*
 * Room entity for an artist row keyed by a caller-supplied id.
 */
package com.allelix.kpoplyrics.core.database.table

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Artist(
    @PrimaryKey val id: Int,

    var code: String = "",
    var name: String = "",
    var favorite: Int = 0
)
