package com.allelix.kpoplyrics.core.database.table

/**
 * Only favorite has a default and a non-null type; title is the only mutable field.
 */
data class Song(
    val id: Int?,
    val code: String?,
    var title: String?,
    val original: String?,
    val translate: String?,
    val roman: String?,
    val music: String?,
    val favorite: Int = 0
)
