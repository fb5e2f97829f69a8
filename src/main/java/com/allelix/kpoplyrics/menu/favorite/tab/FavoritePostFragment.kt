package com.allelix.kpoplyrics.menu.favorite.tab

import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.core.ui.BaseFragment
import com.allelix.kpoplyrics.databinding.FragmentPostBinding
import com.allelix.kpoplyrics.screen.post.PostViewModel
import com.allelix.kpoplyrics.screen.post.adapter.PostAdapter

/**
 * Lists favourite posts using PostViewModel's favorite data and opens a post's detail screen on
 * tap. The observer uses the adapter that setUpViews builds. Each emitted list fills the adapter
 * and then updates the included loading view.
 */
class FavoritePostFragment : BaseFragment<FragmentPostBinding>(FragmentPostBinding::inflate),
    PostAdapter.OnPostClicked {

    companion object {
        /**
         * The view model sits in the companion, so every instance shares it and it is replaced on
         * every observeData call.
         */
        lateinit var viewModel: PostViewModel
    }
    lateinit var postAdapter: PostAdapter

    override fun setUpViews() {
        postAdapter = PostAdapter()
        postAdapter.setOnPostClicked(this)
        binding.recyclerViewPost.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = postAdapter
        }
    }

    override fun observeData() {
        viewModel = ViewModelProvider(this)[PostViewModel::class.java]
        viewModel.favorite.observe(viewLifecycleOwner) {
            postAdapter.submitList(it)
            binding.viewLoading.progressBar.visibility = View.GONE
            binding.viewLoading.tvInfo.setText(R.string.not_available)
            // The loading view stays visible, showing the not-available text, only when the list
            // is empty.
            binding.viewLoading.root.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.postList()
    }

    override fun onPostClicked(id: Int) {
        findNavController().navigate(R.id.postDetailFragment, bundleOf("id" to id))
    }
}
