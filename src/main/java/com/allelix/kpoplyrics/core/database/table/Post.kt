package com.allelix.kpoplyrics.core.database.table

/**
 * Every field has a default, so Post() needs no arguments; title is the only mutable field.
 */
data class Post(
    val id: Int = 0,
    val uid: String = "",
    val artist: String = "",
    var title: String = "",
    val language: String = "",
    val content: String = "",
    val username: String = "",
    val image: String = ""
)
