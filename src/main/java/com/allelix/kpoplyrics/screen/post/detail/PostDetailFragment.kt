/*
 * Shows one post's details and lets the user mark it as a favorite or open its author's profile.
 * onViewCreated runs initializeUI first, because that is where the lateinit viewModel gets
 * assigned. Only then does it ask PostViewModel for the post's details and favorite status by the
 * "id" argument. The details observer fills the views and keeps the post. The status observer
 * stores the favorite state in the favorite button's tag, which onClick reads to choose between
 * deleting and saving.
 */
package com.allelix.kpoplyrics.screen.post.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.core.database.table.Post
import com.allelix.kpoplyrics.core.network.State
import com.allelix.kpoplyrics.databinding.FragmentPostDetailBinding
import com.allelix.kpoplyrics.screen.post.PostViewModel

class PostDetailFragment : Fragment(), View.OnClickListener {
    /**
     * Companion members are shared by every instance of this fragment and outlive any one view;
     * each initializeUI call replaces viewModel. post keeps this screen's loaded post.
     */
    companion object {
        lateinit var viewModel: PostViewModel
    }
    var post: Post? = null

    lateinit var binding: FragmentPostDetailBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPostDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeUI()
        // arguments?.getInt yields null only when there are no arguments at all; a bundle without
        // "id" gives 0, which is then passed to both calls.
        val postId = arguments?.getInt("id")
        postId?.let {
            viewModel.postDetail(postId)
            viewModel.favoritePost(postId)
        }

        displayAds()
    }

    private fun displayAds() {
        val adRequest = AdRequest.Builder().build()
        binding.adView.loadAd(adRequest)
    }

    fun initializeUI() {
        viewModel = ViewModelProvider(this).get(PostViewModel::class.java)

        // Success stores the post so the profile and favorite clicks can use it; Error and Failure
        // both write their message into the content text through onError, and any other state is
        // ignored.
        viewModel.details.observe(viewLifecycleOwner, object : Observer<State<Post>> {
            override fun onChanged(state: State<Post>) {
                if (state is State.Success) {
                    post = state.data
                    with(binding) {
                        tvUsername.text = state.data.username
                        contentTv.text = state.data.content
                        tvTitle.text = state.data.title
                        tvArtist.text = state.data.artist

                        // Glide ties the load to this fragment's lifecycle, and the placeholder
                        // user icon appears when the image fails to load.
                        Glide.with(this@PostDetailFragment)
                            .load(state.data.image)
                            .thumbnail()
                            .circleCrop()
                            .error(R.drawable.ic_user_image)
                            .into(binding.imgProfile)
                    }

                } else if (state is State.Error) {
                    onError(state.message)
                } else if (state is State.Failure) {
                    onError(state.error.message.toString())
                }
            }
        })
        // The tag is set in the same branch as the icon, so the icon and the tag always agree when
        // onClick reads the tag.
        viewModel.status.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(status: Boolean) {
                val drawable = if (status) {
                    binding.btnFavorite.tag = true
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_heart_fill)
                } else {
                    binding.btnFavorite.tag = false
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_heart)
                }

                binding.btnFavorite.setImageDrawable(drawable)
            }

        })

        with(binding) {
            imgProfile.setOnClickListener(this@PostDetailFragment)
            btnFavorite.setOnClickListener(this@PostDetailFragment)

            // The comment button is only wired to a toast.
            btnComment.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    Toast.makeText(context, "Coming soon!", Toast.LENGTH_SHORT).show()
                }
            })

        }

    }

    /**
     * Messages reuse the content view, so a later successful load overwrites them.
     */
    fun onError(message: String) {
        with(binding) {
            contentTv.text = message
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            // Before the details load, post is null and the bundle carries a null "uid".
            R.id.imgProfile -> {
                findNavController().navigate(
                    R.id.postDetailToProfile,
                    bundleOf(
                        "uid" to post?.uid
                    )
                )
            }

            R.id.btnFavorite -> {

                // The tag is null until a status arrives, so an early tap takes the save branch.
                // Saving needs a loaded post, otherwise nothing happens. Deleting uses the id
                // argument instead, and requireArguments throws if the fragment has no arguments.
                if (binding.btnFavorite.tag == true) {
                    val id = requireArguments().getInt("id")
                    viewModel.deletePostFromDb(id)
                } else {
                    post?.let { viewModel.saveToDb(it) }
                }
            }

        }
    }
}
