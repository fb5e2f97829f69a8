/*
 * Callback that reports the title of the tapped grid entry.
 */
package com.allelix.kpoplyrics.listener

interface GridAdapterListener {
    fun onGridItemClicked(title: String)
}
