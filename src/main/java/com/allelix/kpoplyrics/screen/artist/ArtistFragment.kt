/*
 * Lists artists with dividers, shows a not-available message when the list is empty, and opens the
 * detail screen on a tap. setUpViews builds the adapter and list. observeData then creates the
 * view model, pushes each artist list into the adapter and turns every query posted through
 * SearchFragment's view model into an artist search. The adapter must exist before the first list
 * arrives.
 */
package com.allelix.kpoplyrics.screen.artist

import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.core.database.table.Artist
import com.allelix.kpoplyrics.core.ui.BaseFragment
import com.allelix.kpoplyrics.databinding.FragmentArtistBinding
import com.allelix.kpoplyrics.listener.ArtistAdapterListener
import com.allelix.kpoplyrics.menu.search.SearchFragment
import com.allelix.kpoplyrics.screen.artist.adapter.ArtistAdapter

class ArtistFragment : BaseFragment<FragmentArtistBinding>(FragmentArtistBinding::inflate),
    ArtistAdapterListener {

    companion object {
        /**
         * Companion fields are shared by every instance and reassigned each time setUpViews or
         * observeData runs.
         */
        lateinit var viewModel: ArtistViewModel
        lateinit var artistAdapter: ArtistAdapter
    }

    override fun setUpViews() {
        artistAdapter = ArtistAdapter()
        artistAdapter.setOnArtistClicked(this)

        binding.recycleViewArtist.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = artistAdapter
        }
    }

    override fun observeData() {
        viewModel = ViewModelProvider(this).get(ArtistViewModel::class.java)
        viewModel.artists.observe(viewLifecycleOwner) {
            artistAdapter.submitList(it)
            if (it.isEmpty()) {
                binding.tvInfo.setText(R.string.not_available)
                binding.tvInfo.visibility = View.VISIBLE
            } else {
                binding.tvInfo.visibility = View.GONE
            }
        }

        // Each query reruns search, which cancels the previous search's collector.
        SearchFragment.viewModel.query.observe(viewLifecycleOwner) {
            viewModel.search(it)
        }
    }

    override fun onArtistClicked(data: Artist) {
        // The detail screen receives the artist's code and name under the keys code and title.
        findNavController().navigate(
            R.id.artistToDetail, bundleOf(
                "code" to data.code,
                "title" to data.name
            )
        )
    }
}
