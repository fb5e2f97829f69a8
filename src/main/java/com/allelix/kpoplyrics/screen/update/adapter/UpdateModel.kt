/*
 * Holds one update step's row state; status and subtitle change after creation.
 */
package com.allelix.kpoplyrics.screen.update.adapter

data class UpdateModel(
    val position: Int = 0,
    val title: String = "",
    var status: Boolean = false,
    var subtitle: String = "waiting",
)
