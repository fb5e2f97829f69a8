/*
 * Mutable holder for one song's columns, filled by name by detailLr.
 */
package com.allelix.kpoplyrics.core.database.select

data class SongDetail (
    var id: Int?,
    var code: String?,
    var name: String?,
    var title: String?,
    var original: String?,
    var translate: String?,
    var roman: String?,
    var favorite: Int = 0,
    var music: String?
)
