/*
 * Lists the songs of one soundtrack whose code arrives in the "code" argument, and opens a song's
 * detail screen when a row is tapped. onViewCreated must run initializeUI first, because that is
 * where the adapter is wired and the view model is assigned. Only after that does it ask the view
 * model to load songs for the code. The view model posts the loaded songs, and the observer hands
 * them to the adapter. A banner ad is also requested.
 */
package com.allelix.kpoplyrics.screen.soundtrack.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdRequest
import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.databinding.FragmentSoundTrackListBinding
import com.allelix.kpoplyrics.listener.SongAdapterListener
import com.allelix.kpoplyrics.screen.artist.adapter.SongAdapter

class SoundTrackDetailFragment : Fragment(), SongAdapterListener {

    lateinit var binding: FragmentSoundTrackListBinding
    companion object {
        /**
         * Shared by every instance of this fragment; each initializeUI call replaces it.
         */
        lateinit var viewModel: SoundTrackDetailViewModel
    }
    lateinit var trackAdapter: SongAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSoundTrackListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeUI()
        // requireArguments throws if the fragment has no arguments. If "code" is missing, nothing
        // is loaded and the list stays empty.
        requireArguments().getString("code")?.let {
            viewModel.getSoundTrack(it)
        }

        displayAds()
    }

    private fun displayAds() {
        val adRequest = AdRequest.Builder().build()
        binding.adView.loadAd(adRequest)
    }

    private fun initializeUI() {

        trackAdapter = SongAdapter()

        trackAdapter.setOnSongClicked(this)

        binding.recycleViewArtist.apply {
            val layout = LinearLayoutManager(requireContext())
            val divider = DividerItemDecoration(context, layout.orientation)
            layoutManager = layout
            addItemDecoration(divider)
            adapter = trackAdapter
        }

        // The provider scopes the view model to this fragment, so the same instance is returned
        // after a configuration change.
        viewModel = ViewModelProvider(this).get(SoundTrackDetailViewModel::class.java)
        // The observer is tied to the view lifecycle, so updates stop once the view is destroyed.
        viewModel.songs.observe(viewLifecycleOwner, Observer { 
            trackAdapter.submitList(it)
            trackAdapter.notifyDataSetChanged()
        })

    }

    /**
     * The id is passed on as given, including null.
     */
    override fun onSongClicked(id: Int?) {
        findNavController().navigate(R.id.songDetailFragment, bundleOf("id" to id))
    }

}
