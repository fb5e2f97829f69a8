/*
 * Holds artist, song, soundtrack and linked lists, each a read-only val that starts empty and is
 * never reassigned here.
 */
package com.allelix.kpoplyrics.intro.sync

import com.allelix.kpoplyrics.core.database.table.Artist
import com.allelix.kpoplyrics.core.database.table.Linked
import com.allelix.kpoplyrics.core.database.table.Song
import com.allelix.kpoplyrics.core.database.table.Soundtrack

class SyncData {

    val artist = emptyList<Artist>()

    val song = emptyList<Song>()

    val soundtrack = emptyList<Soundtrack>()

    val linked = emptyList<Linked>()
}
