/*
 * Lists posts from the search screen's shared view model and opens a detail screen when a post is
 * tapped. Each view creation builds a new adapter and observes the query and the posts with the
 * view's lifecycle, then asks for an empty search. Query changes reach searchFromApi only between
 * onResume and onPause. Success fills the list and hides the loading view, while errors and
 * failures empty the list and show the message there.
 */
package com.allelix.kpoplyrics.screen.post

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.core.database.table.Post
import com.allelix.kpoplyrics.core.network.State
import com.allelix.kpoplyrics.core.ui.BaseFragment
import com.allelix.kpoplyrics.databinding.FragmentPostBinding
import com.allelix.kpoplyrics.menu.search.SearchFragment
import com.allelix.kpoplyrics.screen.post.adapter.PostAdapter

class PostFragment : BaseFragment<FragmentPostBinding>(FragmentPostBinding::inflate),
    PostAdapter.OnPostClicked {
    /**
     * Replaced on every view creation; reading it before the first initializeUI throws.
     */
    lateinit var postAdapter: PostAdapter

    /**
     * Starts false and is set true only in onResume, so query changes that arrive before the
     * fragment is resumed are dropped.
     */
    private var isSearchAble: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeUI()
    }

    fun initializeUI() {
        postAdapter = PostAdapter().apply {
            listener = this@PostFragment
        }
        binding.recyclerViewPost.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = postAdapter
        }

        // Only search while this fragment is resumed
        SearchFragment.viewModel.query.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(s: String) {
                if (isSearchAble) SearchFragment.viewModel.searchFromApi(s)
            }
        })

        // Any State other than Success, Error or Failure is ignored and leaves the screen as it
        // was.
        SearchFragment.viewModel.posts.observe(viewLifecycleOwner, object : Observer<State<List<Post>>> {
            override fun onChanged(state: State<List<Post>>) {
                if (state is State.Success) {
                    dataResult(state.data)
                } else if (state is State.Error) {
                    onError(state.message)
                } else if (state is State.Failure) {
                    onError(state.error.message.toString())
                }
            }
        })
        // Called directly and not through the query observer, so it runs even though isSearchAble
        // is still false during onViewCreated.
        SearchFragment.viewModel.searchFromApi("")
    }

    private fun dataResult(data: List<Post>) {
        binding.viewLoading.root.visibility = View.GONE
        postAdapter.submitList(data)
    }

    private fun onError(message: String) {
        postAdapter.submitList(listOf())
        binding.viewLoading.root.visibility = View.VISIBLE
        // The container stays visible with the spinner hidden, so only tvInfo shows the message.
        binding.viewLoading.progressBar.visibility = View.GONE
        binding.viewLoading.tvInfo.text = message
    }

    override fun onPause() {
        super.onPause()
        isSearchAble = false
    }

    override fun onResume() {
        super.onResume()
        isSearchAble = true
    }

    /**
     * The post id reaches the detail destination under the "id" key through the searchToPostDetail
     * action.
     */
    override fun onPostClicked(id: Int) {
        findNavController().navigate(
            R.id.searchToPostDetail, bundleOf(
                "id" to id
            )
        )
    }
}
