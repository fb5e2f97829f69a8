/*
 * Callback that an artist list uses to report the tapped artist.
 */
package com.allelix.kpoplyrics.listener

import com.allelix.kpoplyrics.core.database.table.Artist

interface ArtistAdapterListener {
    fun onArtistClicked(data: Artist)
}
