/*
 * Callback that reports the tapped soundtrack, which may be null.
 */
package com.allelix.kpoplyrics.listener

import com.allelix.kpoplyrics.core.database.table.Soundtrack

interface SoundtrackAdapterListener {
    fun onSoundtrackClicked(soundtrack: Soundtrack?)
}
