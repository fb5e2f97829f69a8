/*
 * Shows a screen that fetches how many updates are pending and, after the button is tapped, runs
 * four update streams (songs, artists, soundtracks, links) through a shared view model. Each
 * result is stored and its row is marked in a status list. Song and artist observers keep
 * requesting the next batch after a half-second pause for as long as results succeed. Soundtracks
 * and links finish after one emission. Four flags record which streams are finished, and the
 * screen pops itself once all four are set.
 */
package com.allelix.kpoplyrics.screen.update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.core.network.State
import com.allelix.kpoplyrics.databinding.FragmentUpdateBinding
import com.allelix.kpoplyrics.dialog.LoadingDialog
import com.allelix.kpoplyrics.main.MainActivity
import com.allelix.kpoplyrics.screen.update.adapter.UpdateAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UpdateFragment : Fragment(), View.OnClickListener {

    companion object {
        /**
         * Kept in the companion, so every instance shares one reference, which each initializeUI
         * call replaces.
         */
        lateinit var viewModel: UpdateViewModel
    }
    lateinit var adapter: UpdateAdapter

    lateinit var binding: FragmentUpdateBinding
    /**
     * Pending total from count. The button is enabled only when this is above zero, and it is the
     * divisor for song progress.
     */
    private var updateSize: Int = 0
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Running total of songs received across all song batches.
     */
    private var updated: Int = 0
    /**
     * Completion flags. Each is set once its stream ends, and checkCompletion needs all four.
     */
    private var songUpdate = false
    private var artistUpdate = false
    private var ostUpdate = false
    private var linkUpdate = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentUpdateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        firebaseAnalytics = Firebase.analytics
        initializeUI()
        setUpAdapter()
        // Runs after initializeUI because it uses the viewModel assigned there.
        initialUpdateCount()
        binding.btnUpdate.setOnClickListener(this)
    }


    private fun initialUpdateCount() {
        val loading = LoadingDialog(requireContext())
        loading.show()
        viewModel.initialUpdate()
        // The first count dismisses the loading dialog. A zero count disables and hides the
        // button, so no update can be started.
        viewModel.count.observe(viewLifecycleOwner) {
            loading.dismiss()
            updateSize = it
            binding.btnUpdate.isEnabled = updateSize > 0
            if (updateSize == 0) {
                Toast.makeText(requireContext(), "No update available.", Toast.LENGTH_SHORT)
                    .show()
                binding.btnUpdate.visibility = View.GONE
            } else {
                Toast.makeText(requireContext(), "$it new update.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun setUpAdapter() {
        adapter = UpdateAdapter()
        binding.updateRv.layoutManager = LinearLayoutManager(context)
        binding.updateRv.addItemDecoration(
            DividerItemDecoration(
                context, DividerItemDecoration.VERTICAL
            )
        )
        binding.updateRv.adapter = adapter
    }

    fun initializeUI() {
        viewModel = ViewModelProvider(this)[UpdateViewModel::class.java]

        viewModel.artists.observe(viewLifecycleOwner) {
            if (it is State.Success) {
                viewModel.storeToDatabase(it.data)
                lifecycleScope.launch {
                    delay(500)
                    // Asks for the next artist batch. The loop ends when an emission is not a
                    // Success.
                    viewModel.updateArtist()

                }
            } else {
                artistUpdate = true
                adapter.changeStatus(1, true)
                checkCompletion()
            }

        }

        viewModel.songs.observe(viewLifecycleOwner) {
            if (it is State.Success) {
                updated += it.data.size
                // Example: updateSize 40 with 10 songs received gives 25. If 50 arrive, 125 is
                // clamped to 100.
                val progress = updated * 100 / updateSize
                binding.circularProgress.progress = if (progress <= 100) progress else 100
                viewModel.storeSongToDb(it.data)
                // Row 0 is songs, 1 artists, 2 soundtracks and 3 links. Passing false here shows
                // the batch's first title while that row is still in progress.
                adapter.changeStatus(0, false, it.data.first().title.toString())
                lifecycleScope.launch {
                    delay(500)
                    viewModel.updateSong()
                }
            } else {
                songUpdate = true
                adapter.changeStatus(0, true)
                checkCompletion()
            }
        }

        viewModel.soundtracks.observe(viewLifecycleOwner) {
            if (it is State.Success) {
                // Any emission ends the soundtrack stream, whether or not it succeeded.
                viewModel.storeToDb(it.data)
            }
            ostUpdate = true
            adapter.changeStatus(2, true)
            checkCompletion()
        }

        viewModel.links.observe(viewLifecycleOwner) {
            if (it is State.Success) {
                viewModel.storeLinkedToDb(it.data)
            }

            linkUpdate = true
            adapter.changeStatus(3, true)
            checkCompletion()
        }
    }

    // Leaves the screen once songs, artists, links and soundtracks are all done
    private fun checkCompletion() {
        // Only the last stream to finish passes this test, which turns ads back on and leaves the
        // screen.
        if (songUpdate && artistUpdate && linkUpdate && ostUpdate) {
            MainActivity.viewModel.showAds(true)
            findNavController().popBackStack()
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.btnUpdate) {
            viewModel.checkUpdate()
            // Hidden after the tap so the update cannot be started a second time.
            binding.btnUpdate.visibility = View.GONE
        }
    }
}
