/*
 * Callback that reports the tapped song's id, which may be null.
 */
package com.allelix.kpoplyrics.listener

interface SongAdapterListener {
    fun onSongClicked(id: Int?)
}
