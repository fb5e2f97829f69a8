/*
 * Lists recently updated songs in a vertical list with dividers and opens a song's detail screen
 * when one is tapped. setUpViews creates the adapter, and the observer registered in observeData
 * submits lists into it, so setUpViews must have run before any update arrives. The view model and
 * adapter sit in the companion object, so every instance of the fragment shares them.
 */
package com.allelix.kpoplyrics.screen.recent

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.core.ui.BaseFragment
import com.allelix.kpoplyrics.databinding.FragmentRecentBinding
import com.allelix.kpoplyrics.listener.SongAdapterListener
import com.allelix.kpoplyrics.main.MainActivity
import com.allelix.kpoplyrics.screen.song.adapter.SongWithNameAdapter

class RecentFragment : BaseFragment<FragmentRecentBinding>(
    FragmentRecentBinding::inflate
), SongAdapterListener {
    companion object {
        lateinit var viewModel: RecentViewModel

        lateinit var recentAdapter: SongWithNameAdapter
    }

    override fun setUpViews() {
        recentAdapter = SongWithNameAdapter()
        recentAdapter.setOnItemClicked(this)
        with(binding) {
            recycleViewRecent.let {
                it.layoutManager = LinearLayoutManager(it.context)
                it.addItemDecoration(DividerItemDecoration(it.context, DividerItemDecoration.VERTICAL))
                it.adapter = recentAdapter
            }
        }
    }

    override fun observeData() {
        viewModel = ViewModelProvider(this)[RecentViewModel::class.java]

        viewModel.updates.observe(viewLifecycleOwner) { songs ->
            recentAdapter.submitList(songs)
        }

        // Starts the load after the observer is attached, so the result is delivered through the
        // observer.
        viewModel.getLatestUpdate()
    }

    /**
     * The id may be null and is passed under the key "id" to the recentToSongDetail destination.
     */
    override fun onSongClicked(id: Int?) {
        MainActivity.viewModel.showReview(true)
        findNavController().navigate(
            R.id.recentToSongDetail,
            bundleOf("id" to id)
        )
    }
}
