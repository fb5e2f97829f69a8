/*
 * Signs a user in from an email and a username, then registers the account with the backend. The
 * signed-in user's uid, display name, email and provider id become the UserAccount sent to
 * UserRepository.login, and a loading dialog covers the request. On Success the returned account
 * is saved to AppPreferences and the screen pops back. On Error or Failure a toast shows the
 * message.
 */
package com.allelix.kpoplyrics.screen.auth

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.firebase.auth.FirebaseAuth
import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.core.data.response.UserAccount
import com.allelix.kpoplyrics.core.network.State
import com.allelix.kpoplyrics.core.preference.AppPreferences
import com.allelix.kpoplyrics.core.ui.BaseFragment
import com.allelix.kpoplyrics.databinding.FragmentAuthBinding
import com.allelix.kpoplyrics.dialog.LoadingDialog
import kotlinx.coroutines.launch

class AuthFragment : BaseFragment<FragmentAuthBinding>(FragmentAuthBinding::inflate),
    View.OnClickListener {

    lateinit var loading: LoadingDialog

    override fun setUpViews() {
        loading = LoadingDialog(requireContext())
        // "out" comes from the account screen's Logout: the provider session ends too.
        if (arguments?.getBoolean("out") == true) FirebaseAuth.getInstance().signOut()
        binding.btnSignIn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Only the sign-in button is handled here.
        if (v?.id != R.id.btnSignIn) return
        val email = binding.etEmail.text.toString()
        val username = binding.etUsername.text.toString()
        // If either field is empty, a toast appears, and no sign-in or request is made.
        if (email.isEmpty() || username.isEmpty()) {
            showToast("The field cannot be empty.")
            return
        }
        val user = FirebaseAuth.getInstance().signIn(email, username)
        loading.show()
        // The request runs in the view lifecycle scope, so it is cancelled if the view is
        // destroyed before it finishes.
        viewLifecycleOwner.lifecycleScope.launch {
            val state = UserRepository().login(
                UserAccount(uid = user.uid, username = user.displayName, email = user.email, via = user.providerId)
            )
            loading.dismiss()
            when (state) {
                is State.Success -> {
                    // The login is saved before popping back so the screen returned to already
                    // sees the logged-in account.
                    AppPreferences.saveLogin(state.data)
                    findNavController().popBackStack()
                }
                is State.Error -> showToast(state.message)
                is State.Failure -> showToast(state.error.message.toString())
            }
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
