/*
 * Collects a post's title, artist, language and content from a form and asks PostViewModel to
 * create the post. A loading dialog shows until the view model's create state arrives. Success
 * pops back to the previous screen, while errors and failures become toasts. Users who are not
 * logged in are sent to the account screen as soon as the fragment is created. While the fragment
 * is resumed, the window resizes for the soft keyboard, and pausing turns that off again.
 */
package com.allelix.kpoplyrics.screen.post.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.core.database.table.Post
import com.allelix.kpoplyrics.core.network.State
import com.allelix.kpoplyrics.core.preference.AppPreferences
import com.allelix.kpoplyrics.databinding.FragmentPostInputBinding
import com.allelix.kpoplyrics.dialog.LoadingDialog
import com.allelix.kpoplyrics.screen.post.PostViewModel

class PostCreateFragment : Fragment(), View.OnClickListener {
    companion object {
        /**
         * These live in the companion object, so they are shared by all instances and reassigned
         * each time the view is set up.
         */
        lateinit var loading: LoadingDialog
        lateinit var viewModel: PostViewModel
    }

    lateinit var binding: FragmentPostInputBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPostInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!AppPreferences.isLogin) {
            findNavController().navigate(R.id.accountFragment)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initializeUI()
    }

    private fun initializeUI() {
        loading = LoadingDialog(requireContext())
        viewModel = ViewModelProvider(this)[PostViewModel::class.java]
        // The observer is bound to the view lifecycle, so it stops with the view. The dialog is
        // dismissed for any state before the result is handled.
        viewModel.create.observe(this.viewLifecycleOwner) { create ->
            loading.dismiss()
            when (create) {
                is State.Success -> findNavController().popBackStack()
                is State.Error -> showToast(create.message)
                is State.Failure -> showToast("${create.error.message}")
            }
        }

        binding.btnPost.also { it.setOnClickListener(this) }
    }

    override fun onPause() {
        // Undoes the resize mode applied in onResume while this screen is paused.
        activity?.window?.setSoftInputMode(SOFT_INPUT_ADJUST_NOTHING)
        super.onPause()
    }

    override fun onResume() {
        activity?.window?.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
        super.onResume()
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.btnPost) {
            handleFormInput()
        }
    }

    private fun handleFormInput() {
        val post = Post(
            title = binding.etTitle.text.toString(),
            artist = binding.etArtist.text.toString(),
            language = binding.etLanguage.text.toString(),
            content = binding.etContent.text.toString(),
        )

        // Every field must be non-empty. Whitespace-only input still passes, since only the length
        // is checked.
        if (post.title.isNotEmpty() && post.artist.isNotEmpty() && post.language.isNotEmpty() && post.content.isNotEmpty()) {
            loading.show()
            viewModel.createPost(post)
        } else showToast("input form correctly")
    }

    private fun showToast(message: String = "") {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
