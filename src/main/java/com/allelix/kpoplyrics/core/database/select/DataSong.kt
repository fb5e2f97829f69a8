/*
 * Three nullable columns that the SongDao list queries project into.
 */
package com.allelix.kpoplyrics.core.database.select

data class DataSong (
    val id: Int?,
    val title: String?,
    val name: String?
)
