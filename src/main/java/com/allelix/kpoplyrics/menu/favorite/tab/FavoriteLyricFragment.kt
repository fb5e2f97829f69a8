package com.allelix.kpoplyrics.menu.favorite.tab

import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.core.ui.BaseFragment
import com.allelix.kpoplyrics.databinding.FragmentSongBinding
import com.allelix.kpoplyrics.listener.SongAdapterListener
import com.allelix.kpoplyrics.menu.favorite.FavoriteViewModel
import com.allelix.kpoplyrics.menu.favorite.adapter.SongFavoriteAdapter

/**
 * Lists the favourite songs and opens a song's detail screen on tap. observeData gets the view
 * model, sends each emitted list into the adapter and then asks for the favourite songs to load.
 * Its observer uses the adapter, so setUpViews must run before it.
 */
class FavoriteLyricFragment : BaseFragment<FragmentSongBinding>(FragmentSongBinding::inflate),
    SongAdapterListener {

    companion object {
        /**
         * The view model sits in the companion, so every instance shares it and it points to the
         * view model from the most recent observeData call.
         */
        lateinit var viewModel: FavoriteViewModel
    }
    lateinit var songAdapter: SongFavoriteAdapter

    override fun setUpViews() {
        songAdapter = SongFavoriteAdapter()
        songAdapter.setOnFavoriteClicked(this)
        binding.rvSearch.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = songAdapter
        }
    }

    override fun observeData() {
        viewModel = ViewModelProvider(this)[FavoriteViewModel::class.java]
        viewModel.favorite.observe(viewLifecycleOwner) {
            songAdapter.submitList(it)
            // The first emission hides the progress bar, even when the list is empty.
            binding.progressBar.visibility = View.GONE
            binding.tvInfo.setText(R.string.not_available)
            binding.tvInfo.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.favoriteSong()
    }

    override fun onSongClicked(id: Int?) {
        // The id is passed unchanged as the id argument, including when it is null.
        findNavController().navigate(R.id.songDetailFragment, bundleOf("id" to id))
    }
}
