/*
 * Lists the favourite artists in a divided vertical list and opens an artist's detail screen on
 * tap. observeData gets the view model, sends every emitted list into the adapter and then asks
 * for the favourites to load. Its observer uses the adapter, so setUpViews must have run first.
 */
package com.allelix.kpoplyrics.menu.favorite.tab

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
import com.allelix.kpoplyrics.menu.favorite.FavoriteViewModel
import com.allelix.kpoplyrics.screen.artist.adapter.ArtistAdapter

class FavoriteArtistFragment : BaseFragment<FragmentArtistBinding>(FragmentArtistBinding::inflate),
    ArtistAdapterListener {

    companion object {
        /**
         * The view model sits in the companion, so every instance shares it and it holds whichever
         * view model the latest observeData call created.
         */
        lateinit var viewModel: FavoriteViewModel
    }
    lateinit var artistAdapter: ArtistAdapter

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
        viewModel = ViewModelProvider(this)[FavoriteViewModel::class.java]
        viewModel.artist.observe(viewLifecycleOwner) {
            artistAdapter.submitList(it)
            binding.tvInfo.setText(R.string.not_available)
            // The not-available message appears only when the list is empty and is hidden
            // otherwise.
            binding.tvInfo.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.favoriteArtist()
    }

    override fun onArtistClicked(data: Artist) {
        // The detail screen receives the artist's code, and the artist's name as its title
        // argument.
        findNavController().navigate(
            R.id.artistDetailFragment, bundleOf("code" to data.code, "title" to data.name)
        )
    }
}
