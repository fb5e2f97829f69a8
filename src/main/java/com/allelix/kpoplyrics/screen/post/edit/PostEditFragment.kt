/*
 * Loads an existing post into the input form by its "id" argument, lets the user edit it and sends
 * the update through PostViewModel. initializeUI must run before anything else, because it assigns
 * the companion viewModel and loading dialog that the later calls use. Submitting builds a Post
 * from the fields, rejects any empty field, shows the loading dialog and calls updatePost. The
 * create observer closes the dialog, then pops back on success or shows the error in a toast.
 * While resumed, the window resizes for the keyboard; on pause it stops resizing.
 */
package com.allelix.kpoplyrics.screen.post.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.core.database.table.Post
import com.allelix.kpoplyrics.core.network.State
import com.allelix.kpoplyrics.databinding.FragmentPostInputBinding
import com.allelix.kpoplyrics.dialog.LoadingDialog
import com.allelix.kpoplyrics.screen.post.PostViewModel

class PostEditFragment : Fragment(), View.OnClickListener {

    lateinit var binding: FragmentPostInputBinding

    companion object {
        lateinit var viewModel: PostViewModel
        lateinit var loading: LoadingDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPostInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initializeUI()
        val postId = requireArguments().getInt("id")
        // A recreated view keeps its restored fields, so a post already loaded is not shown again.
        if (savedInstanceState == null) viewModel.postDetail(postId)
        else if (viewModel.details.value != null) viewModel.details.removeObservers(viewLifecycleOwner)
    }

    private fun initializeUI() {
        loading = LoadingDialog(requireContext())
        viewModel = ViewModelProvider(this).get(PostViewModel::class.java)
        // Every state other than Success, including Error and Failure, shows the same generic
        // failure toast.
        viewModel.details.observe(viewLifecycleOwner, object : Observer<State<Post>> {
            override fun onChanged(state: State<Post>) {
                if (state is State.Success) {
                    binding.etArtist.setText(state.data.artist)
                    binding.etTitle.setText(state.data.title)
                    binding.etContent.setText(state.data.content)
                    binding.etLanguage.setText(state.data.language)

                } else {
                    showToast("Failed to load post.")
                }
            }
        })

        // The result of updatePost arrives here. The dialog is dismissed before branching, so it
        // closes whatever the outcome is.
        viewModel.create.observe(viewLifecycleOwner, object : Observer<State<Post>> {
            override fun onChanged(state: State<Post>) {

                loading.dismiss()

                if (state is State.Success) {
                    findNavController().popBackStack()
                } else if (state is State.Error) {
                    showToast(state.message)
                } else if (state is State.Failure) {
                    showToast(state.error.message.toString())
                }


            }
        })

        with(binding) {

            btnPost.setOnClickListener(this@PostEditFragment)
            // The form layout is shared, so the submit button is relabelled with the edit string.
            btnPost.text = context?.getString(R.string.edit)
        }

    }

    /**
     * Resizing is switched off before leaving, so other screens do not inherit the resize mode set
     * in onResume.
     */
    override fun onPause() {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        super.onPause()
    }

    override fun onResume() {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        super.onResume()
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.btnPost -> {
                handleFormInput()
            }

        }
    }

    private fun handleFormInput() {

        // requireArguments throws when no arguments were given; a bundle without "id" gives 0.
        val id = requireArguments().getInt("id")
        val title = binding.etTitle.text.toString()
        val artist = binding.etArtist.text.toString()
        val language = binding.etLanguage.text.toString()
        val content = binding.etContent.text.toString()

        val post = Post(
            id = id,
            content = content,
            artist = artist,
            title = title,
            language = language
        )

        // Fields are checked in order and the first empty one shows the toast. Since toString
        // never returns null, only an empty string is rejected, so a title of "  " passes.
        when {

            post.title.isNullOrEmpty() -> showToast("input form correctly")
            post.artist.isNullOrEmpty() -> showToast("input form correctly")
            post.language.isNullOrEmpty() -> showToast("input form correctly")
            post.content.isNullOrEmpty() -> showToast("input form correctly")

            else -> {
                loading.show()
                viewModel.updatePost(post)
            }

        }
    }

    /**
     * This uses requireContext, so it throws if called while the fragment is detached.
     */
    private fun showToast(message: String = "") {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

}
