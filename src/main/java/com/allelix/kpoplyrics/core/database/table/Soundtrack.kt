package com.allelix.kpoplyrics.core.database.table

/**
 * All three fields are nullable and have no defaults, so each must be passed, even as null.
 */
data class Soundtrack(
    val id: Int?,
    val code: String?,
    val title: String?
)
