/*
 * Shows a user's profile header and that user's posts, looked up by the "uid" argument.
 * onViewCreated builds the post list first, then initializeUI creates the view model and observes
 * its profile and posts data, and only then are both loads requested. A successful profile result
 * fills the header and caches the account in profile. A successful posts result feeds the adapter.
 * Tapping a post opens its detail by id, and tapping the avatar opens the cached image URL.
 */
package com.allelix.kpoplyrics.screen.user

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
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.core.data.response.UserAccount
import com.allelix.kpoplyrics.core.network.State
import com.allelix.kpoplyrics.databinding.FragmentProfileBinding
import com.allelix.kpoplyrics.screen.user.adapter.UserPostAdapter

class ProfileFragment : Fragment(), UserPostAdapter.UserPostClick, View.OnClickListener {
    /**
     * Companion members are shared by every instance of this fragment; each onViewCreated replaces
     * them.
     */
    companion object {
        /**
         * Assigned in initializeUI, and onViewCreated reads it right after, so initializeUI must
         * run before the loads.
         */
        lateinit var viewModel: ProfileViewModel
    }
    lateinit var adapter: UserPostAdapter

    lateinit var binding: FragmentProfileBinding
    /**
     * Null until a profile load succeeds, so an avatar tap before then passes a null "url".
     */
    var profile: UserAccount? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpAdapter()
        initializeUI()
        // requireArguments throws when the fragment has no arguments, while a missing "uid" just
        // skips both loads.
        val id = requireArguments().getString("uid")
        if (id != null) {
            viewModel.profileDetail(id)
            viewModel.userPost(id)
        }
        displayAds()
    }

    private fun displayAds() {
        val adRequest : AdRequest = AdRequest.Builder().build()
        binding.adView.loadAd(adRequest)
    }

    private fun setUpAdapter() {
        adapter = UserPostAdapter()
        adapter.setOnUserPostClickListener(this)
        binding.recyclerViewPost.layoutManager = LinearLayoutManager(context)
        binding.recyclerViewPost.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        binding.recyclerViewPost.adapter = adapter
    }

    private fun initializeUI() {
        viewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        // Only State.Success updates the screen; any other state is ignored and the previous
        // content stays.
        viewModel.profile.observe(viewLifecycleOwner, { response ->
            when (response) {
                is State.Success -> {
                    binding.tvUsername.text = response.data.username
                    binding.tvDescription.text = response.data.description
                    Glide.with(this)
                        .load(response.data.image)
                        .thumbnail()
                        .circleCrop()
                        .into(binding.imgProfile)
                    // Cached so that onClick can pass the avatar's image URL on.
                    profile = response.data
                }
                else -> {}
            }
        })
        viewModel.posts.observe(viewLifecycleOwner, { response ->
            when (response) {
                is State.Success -> {
                    adapter.submitList(response.data)
                }
                else -> {}
            }
        })
        // Avatar taps go to onClick, which picks the action by view id.
        binding.imgProfile.setOnClickListener(this)
    }

    override fun onUserPostClicked(id: Int) {
        findNavController().navigate(R.id.profileToPostDetail, bundleOf(
            "id" to id
        ))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imgProfile -> findNavController().navigate(R.id.imageFragment, bundleOf("url" to profile?.image))
        }
    }

}
