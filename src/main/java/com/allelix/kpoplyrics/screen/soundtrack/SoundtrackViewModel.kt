/*
 * Keeps the current soundtrack search term and exposes the soundtracks that match it as a paged
 * list. Setting a new term through search swaps in a fresh list built for that term.
 */
package com.allelix.kpoplyrics.screen.soundtrack

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.allelix.kpoplyrics.core.database.table.Soundtrack

class SoundtrackViewModel: ViewModel() {

    private val repository = SoundtrackRepository()

    private val query = MutableLiveData<String>()

    /**
     * switchMap builds a new paged source for each term and drops the old one. Nothing is emitted
     * until search is first called, and pages hold ten rows.
     */
    val ost: LiveData<PagedList<Soundtrack>> = Transformations.switchMap(query) {
        LivePagedListBuilder(repository.search(it), 10).build()
    }

    /**
     * With no argument, the term is the empty string.
     */
    fun search(query: String = "") {
        this.query.value = query
    }

}
