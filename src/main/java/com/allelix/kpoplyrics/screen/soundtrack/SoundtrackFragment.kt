/*
 * Lists soundtracks with a search box and a banner ad, and opens a soundtrack's detail screen by
 * its code on tap. Searches go through the view model, whose ost list fills the adapter. An empty
 * result shows the warning text. The search button reads the view model from the companion, which
 * observeData assigns, so a search can only run once observeData has done so.
 */
package com.allelix.kpoplyrics.screen.soundtrack

import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdRequest
import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.core.database.table.Soundtrack
import com.allelix.kpoplyrics.core.ui.BaseFragment
import com.allelix.kpoplyrics.databinding.FragmentSoundtrackBinding
import com.allelix.kpoplyrics.listener.SoundtrackAdapterListener
import com.allelix.kpoplyrics.screen.soundtrack.adapter.SoundtrackAdapter

class SoundtrackFragment : BaseFragment<FragmentSoundtrackBinding>(FragmentSoundtrackBinding::inflate),
    SoundtrackAdapterListener {

    companion object {
        /**
         * The view model sits in the companion, so every instance shares it and it holds the one
         * from the latest observeData call.
         */
        lateinit var viewModel: SoundtrackViewModel
    }
    lateinit var soundtrackAdapter: SoundtrackAdapter

    override fun setUpViews() {
        soundtrackAdapter = SoundtrackAdapter()
        soundtrackAdapter.setOnSoundtrackClicked(this)
        binding.recycleViewArtist.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = soundtrackAdapter
        }
        // The typed text is sent exactly as entered, and an empty query lists everything.
        binding.btnSearch.setOnClickListener { viewModel.search(binding.etSearch.text.toString()) }
        binding.adView.loadAd(AdRequest.Builder().build())
    }

    override fun observeData() {
        viewModel = ViewModelProvider(this)[SoundtrackViewModel::class.java]
        viewModel.ost.observe(viewLifecycleOwner) {
            soundtrackAdapter.submitList(it)
            // The warning appears only when the list is empty.
            binding.tvWarning.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
        // An empty query lists every soundtrack.
        viewModel.search()
    }

    override fun onSoundtrackClicked(soundtrack: Soundtrack?) {
        // A null soundtrack is ignored, and no navigation happens.
        soundtrack?.let {
            findNavController().navigate(R.id.soundTrackDetailFragment, bundleOf("code" to it.code))
        }
    }
}
