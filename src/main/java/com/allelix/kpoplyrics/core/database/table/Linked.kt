package com.allelix.kpoplyrics.core.database.table

/**
 * Every field is nullable and has no default, so callers must pass all four, even as null.
 */
data class Linked(
    val id: Int?,
    val soundtrack: String?,
    val song: Int?,
    val artist: String?
)
