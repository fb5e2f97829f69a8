package com.allelix.kpoplyrics.core.database.table

/**
 * Changing the mutable code, name or favorite also changes equals and hashCode, since data classes
 * compare all constructor properties.
 */
data class Artist(
    val id: Int,

    var code: String = "",
    var name: String = "",
    var favorite: Int = 0
)
