/*
 * Turns a search term into a pageable soundtrack source from the OST DAO, which is taken from the
 * application database when the repository is built.
 */
package com.allelix.kpoplyrics.screen.soundtrack

import androidx.paging.DataSource
import com.allelix.kpoplyrics.KpopApplication
import com.allelix.kpoplyrics.core.database.dao.OstDao
import com.allelix.kpoplyrics.core.database.table.Soundtrack
import com.allelix.kpoplyrics.core.repo.BaseRepository

class SoundtrackRepository: BaseRepository() {

    val db: OstDao = KpopApplication.database.ostDao()

    fun search(query: String): DataSource.Factory<Int, Soundtrack> {
        // "bts" becomes "%bts%", and an empty term becomes "%%".
        val qry = "%$query%"
        return db.search(qry)
    }

}
