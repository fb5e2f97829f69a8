/*
 * Shows a list of songs, feeds search queries into it, and opens a song's detail screen on tap.
 * The view model and adapter are kept in the companion object, and each new view replaces them.
 * Queries come from SearchFragment's shared view model and are forwarded only while this fragment
 * is resumed, a state that onResume and onPause toggle. Results from the view model's songs
 * LiveData go to the adapter, hide the progress bar, and show a "not available" message when the
 * list is empty.
 */
package com.allelix.kpoplyrics.screen.song

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.databinding.FragmentSongBinding
import com.allelix.kpoplyrics.listener.SongAdapterListener
import com.allelix.kpoplyrics.menu.search.SearchFragment
import com.allelix.kpoplyrics.screen.song.adapter.SongWithNameAdapter

class SongFragment : Fragment(), SongAdapterListener {

    companion object {
        /**
         * These stay unset until initializeUI first runs, and reading them earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var viewModel: SongViewModel
        lateinit var adapter: SongWithNameAdapter
    }

    lateinit var binding: FragmentSongBinding

    private var isSearchAble = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSongBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeUI()
        // A query that arrives while the fragment is not resumed is dropped. This includes the
        // value LiveData replays when the view reaches STARTED, which happens before onResume sets
        // the flag.
        SearchFragment.viewModel.query.observe(viewLifecycleOwner, { query ->
            if (isSearchAble) {
                viewModel.search(query)
            }
        })
    }

    private fun initializeUI() {
        // The view model is scoped to this fragment, so it survives view recreation and its
        // initial empty search runs once per fragment instance.
        viewModel = ViewModelProvider(this).get(SongViewModel::class.java)
        adapter = SongWithNameAdapter()
        viewModel.songs.observe(viewLifecycleOwner, {
            adapter.submitList(it)
            binding.progressBar.visibility = View.GONE
            if (it.isEmpty()) {
                binding.tvInfo.setText(R.string.not_available)
                binding.tvInfo.visibility = View.VISIBLE
            } else {
                binding.tvInfo.visibility = View.GONE
            }
        })
        adapter.setOnItemClicked(this)

        binding.rvSearch.layoutManager = LinearLayoutManager(context)
        binding.rvSearch.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        // With no item animator, submitting a new list does not animate changed rows.
        binding.rvSearch.itemAnimator = null
        binding.rvSearch.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        isSearchAble = true
    }

    override fun onPause() {
        super.onPause()
        isSearchAble = false
    }

    /**
     * A null id is passed through unchanged under the "id" key.
     */
    override fun onSongClicked(id: Int?) {
        findNavController().navigate(
            R.id.songToSongDetail, bundleOf(
                "id" to id
            )
        )
    }
}
