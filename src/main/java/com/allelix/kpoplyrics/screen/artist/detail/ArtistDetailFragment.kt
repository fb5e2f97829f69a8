/*
 * Shows one artist's songs and favorite state, fetched through ArtistDetailViewModel using the
 * "code" fragment argument. initializeUI creates the view model, the song list and the LiveData
 * observers before the fetch is started. The song observer fills the adapter and hides the
 * progress bar. The artist observer sets the heart icon and keeps the artist for the favorite
 * button. Song taps open song detail with the song id. The chat menu item opens chat with this
 * fragment's own arguments, and a banner ad is loaded once the view exists.
 */
package com.allelix.kpoplyrics.screen.artist.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.ads.AdRequest
import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.core.database.table.Artist
import com.allelix.kpoplyrics.databinding.FragmentArtistDetailBinding
import com.allelix.kpoplyrics.listener.SongAdapterListener
import com.allelix.kpoplyrics.screen.artist.adapter.SongAdapter

class ArtistDetailFragment: Fragment(), SongAdapterListener, View.OnClickListener {

    //data
    lateinit var binding: FragmentArtistDetailBinding
    var artist: Artist? = null

    companion object {
        /**
         * Kept in the companion, so all instances share one reference, reassigned each time a view
         * is created.
         */
        lateinit var viewModel: ArtistDetailViewModel
        lateinit var code: String
    }
    lateinit var adapter: SongAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentArtistDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the chat item never appears.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run first: artistFetch below reads viewModel, which is assigned only inside
        // initializeUI.
        initializeUI()

        // With no "code" argument nothing is fetched, and the progress bar stays visible because
        // only the song observer hides it.
        arguments?.getString("code")?.let {code ->
            viewModel.artistFetch(code)
        }

        displayAds()
    }

    private fun initializeUI() {

        //view model
        viewModel = ViewModelProvider(this).get(ArtistDetailViewModel::class.java)

        //setup rv
        adapter = SongAdapter()
        binding.recycleViewArtist.layoutManager = LinearLayoutManager(context)
        binding.recycleViewArtist.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        binding.recycleViewArtist.adapter = adapter
        adapter.setOnSongClicked(this)

        //setup observer for list of song
        viewModel.song.observe(viewLifecycleOwner) {
            adapter.submitList(it)
            // The bar is hidden on the first song emission, even if the list is empty.
            binding.progressBar.visibility = View.GONE
        }

        viewModel.artist.observe(viewLifecycleOwner) {
            // favorite is an int flag: 1 shows the filled heart, and any other value shows the
            // outline.
            if (it.favorite == 1) {
                binding.btnFavorite.setImageResource(R.drawable.ic_heart_fill)
            } else {
                binding.btnFavorite.setImageResource(R.drawable.ic_heart)
            }
            // Until the first emission artist stays null, so onClick ignores favorite taps.
            artist = it
        }

        //click listener
        binding.btnFavorite.setOnClickListener(this)
    }

    override fun onSongClicked(id: Int?) {
        // The id may be null and goes into the bundle as it is.
        findNavController().navigate(R.id.songDetailFragment, bundleOf("id" to id))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnFavorite -> {
                artist?.let {
                    // The icon changes only when the artist LiveData emits again after this call.
                    viewModel.favorite(it)
                }
            }
        }
    }

    //menu
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        inflater.inflate(R.menu.menu_artist, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.action_chat -> {
                // Forwards the same bundle, including "code", so the chat screen receives the same
                // artist key.
                findNavController().navigate(R.id.actionToChat, arguments)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    //ads
    private fun displayAds() {
        //ad
        val adRequest = AdRequest.Builder()
            .build()
        binding.adView.loadAd(adRequest)
    }
}
