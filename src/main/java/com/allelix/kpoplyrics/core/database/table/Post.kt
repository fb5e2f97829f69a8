/*
 * Room entity for a post; every column has a default, so Post() needs no arguments, and only title
 * is mutable.
 */
package com.allelix.kpoplyrics.core.database.table

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Post(
    @PrimaryKey val id: Int = 0,
    val uid: String = "",
    val artist: String = "",
    var title: String = "",
    val language: String = "",
    val content: String = "",
    val username: String = "",
    val image: String = "",
    val code: String = "",
    val type: Int = 0
)
