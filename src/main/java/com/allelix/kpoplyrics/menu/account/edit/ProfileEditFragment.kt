/*
 * Profile-edit screen that loads the current account into a form, then saves the edited username
 * and description. observeData registers two observers on AccountViewModel before asking for the
 * account: accountResponse fills the image, username, email and description fields, and
 * editResponse ends a save. Tapping save shows the loading dialog and sends a UserAccount built
 * from the form. editResponse closes that dialog and, on success, stores the new username in
 * AppPreferences and leaves the screen.
 */
package com.allelix.kpoplyrics.menu.account.edit

import android.view.View
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.core.data.response.UserAccount
import com.allelix.kpoplyrics.core.network.State
import com.allelix.kpoplyrics.core.preference.AppPreferences
import com.allelix.kpoplyrics.core.ui.BaseFragment
import com.allelix.kpoplyrics.databinding.FragmentProfileEditBinding
import com.allelix.kpoplyrics.dialog.InfoDialog
import com.allelix.kpoplyrics.dialog.LoadingDialog
import com.allelix.kpoplyrics.menu.account.AccountViewModel

class ProfileEditFragment : BaseFragment<FragmentProfileEditBinding>(FragmentProfileEditBinding::inflate),
    View.OnClickListener {

    /**
     * Companion fields are shared by all instances and outlive the fragment; observeData
     * reassigns them each time.
     */
    companion object {
        lateinit var viewModel: AccountViewModel
    }
    /**
     * Created in setUpViews, and both onClick and the editResponse observer use it, so setUpViews
     * must run before either.
     */
    lateinit var loading : LoadingDialog

    override fun setUpViews() {
        loading = LoadingDialog(requireContext())
        binding.btnSave.setOnClickListener(this)
    }

    override fun observeData() {
        viewModel = ViewModelProvider(this)[AccountViewModel::class.java]
        viewModel.accountResponse.observe(viewLifecycleOwner) {state ->
            when (state) {
                is State.Success -> {
                    // thumbnail(0.1f) first loads a preview at a tenth of full size, and
                    // circleCrop draws the picture as a circle.
                    Glide.with(this)
                        .load(state.data.image)
                        .thumbnail(0.1f)
                        .circleCrop()
                        .into(binding.imgProfile)
                    binding.etUsername.setText(state.data.username)
                    binding.etEmail.setText(state.data.email)
                    binding.etDescription.setText(state.data.description)
                }
                is State.Error -> {
                    onError(state.message)
                }
                is State.Failure -> {
                    onError(state.error.message.toString())
                }
            }
        }

        viewModel.editResponse.observe(viewLifecycleOwner) {state ->
            loading.dismiss()
            when (state) {
                is State.Success -> {
                    AppPreferences.uName = state.data.username
                    findNavController().popBackStack()
                }
                is State.Error -> {
                    onError(state.message)
                }
                is State.Failure -> {
                    onError(state.error.message.toString())
                }
            }
        }
        viewModel.getAccount()
    }

    private fun onError(message: String){
        InfoDialog(requireContext(), message).show()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnSave -> {
                loading.show()
                saveUserProfile()
            }
        }
    }

    private fun saveUserProfile() {
        // Only the username and description go into the request; the email field is filled in but
        // not sent.
        val userAccount = UserAccount(
            username = binding.etUsername.text.toString(),
            description = binding.etDescription.text.toString()
            )
        // An empty username is refused before any request is made. The dialog is closed here
        // because no editResponse will follow, and a toast asks for the name.
        if(userAccount.username.isNotEmpty()) {
            viewModel.editProfile(userAccount)
        }else {
            loading.dismiss()
            Toast.makeText(requireContext(), "username required", Toast.LENGTH_SHORT).show()
        }
    }
}
