/*
 * Collects an artist and title from two text fields, sends them through RequestViewModel and
 * reports the outcome. A click on the request button checks both fields, starts the request and
 * shows the loading dialog. The LiveData observer closes that dialog on every result. On success
 * it shows an InfoDialog whose dismissal pops the back stack, and on error or failure it shows a
 * Toast.
 */
package com.allelix.kpoplyrics.screen.request

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.core.data.wrapper.ResponseWrapper
import com.allelix.kpoplyrics.core.network.State
import com.allelix.kpoplyrics.core.ui.BaseFragment
import com.allelix.kpoplyrics.databinding.FragmentRequestBinding
import com.allelix.kpoplyrics.dialog.InfoDialog
import com.allelix.kpoplyrics.dialog.LoadingDialog

class RequestFragment : BaseFragment<FragmentRequestBinding>(
    FragmentRequestBinding::inflate
), View.OnClickListener{

    /**
     * Held in the companion object, so these are shared by every instance and overwritten each
     * time setUpViews and observeData run.
     */
    companion object {
        lateinit var loading: LoadingDialog
        lateinit var viewModel: RequestViewModel
    }

    override fun setUpViews() {
        loading = LoadingDialog(requireContext())
        binding.btnRequest.setOnClickListener(this)

    }

    override fun observeData() {
        viewModel = ViewModelProvider(this).get(RequestViewModel::class.java)
        viewModel.request.observe(viewLifecycleOwner, object: Observer<State<ResponseWrapper>>{
            override fun onChanged(state: State<ResponseWrapper>) {
                loading.dismiss()
                when (state) {
                    is State.Success<ResponseWrapper> -> {
                        showDialog(state.data.message)
                    }
                    is State.Error -> {
                        onError(state.message)
                    }
                    is State.Failure -> {
                        // When the throwable has no message, toString turns the null into the text
                        // "null", and that text is what the Toast shows.
                        onError(state.error.message.toString())
                    }
                }
            }

        })
    }

    private fun showDialog(message: String) {
        val dialog = InfoDialog(requireContext(), message)
        dialog.setOnDismissListener { findNavController().popBackStack() }
        dialog.show()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnRequest -> {
                val artist = binding.etArtist.text.toString()
                val title = binding.etTitle.text.toString()

                if (artist.isNotEmpty() && title.isNotEmpty()) {
                    // viewModel is assigned only in observeData, so that must run before any
                    // click. Whitespace-only input such as " " passes the emptiness check.
                    viewModel.doRequest(artist, title)
                    loading.show()
                } else {
                    onError("The field cannot be empty.")
                }
            }
        }
    }

    fun onError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
