/*
 * Shows the account screen: a fixed menu list plus the user's name, avatar and description, loaded
 * through AccountViewModel. onViewCreated fills the menu adapter, then creates the view model and
 * subscribes to its account LiveData. After that it either requests the account or, if not logged
 * in, navigates to the auth screen. The order matters because initializeUI assigns the
 * companion-held viewmodel that getAccount is later called on. Menu taps are matched by title text
 * to navigation actions.
 */
package com.allelix.kpoplyrics.menu.account

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.core.data.LocalData
import com.allelix.kpoplyrics.core.data.model.MenuModel
import com.allelix.kpoplyrics.core.network.State
import com.allelix.kpoplyrics.core.preference.AppPreferences
import com.allelix.kpoplyrics.core.ui.BaseFragment
import com.allelix.kpoplyrics.databinding.FragmentAccountBinding
import com.allelix.kpoplyrics.menu.account.adapter.MenuAdapter

class AccountFragment : BaseFragment<FragmentAccountBinding>(FragmentAccountBinding::inflate),
    MenuAdapter.ItemClick  {

    companion object {
        /**
         * Kept in the companion, so all instances share one reference, which is reassigned each
         * time initializeUI runs.
         */
        lateinit var viewmodel: AccountViewModel
    }
    lateinit var menuAdapter: MenuAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpAdapter()
        // Must run before the getAccount call below, because it assigns the lateinit viewmodel
        // that call uses.
        initializeUI()
        if (AppPreferences.isLogin){
            viewmodel.getAccount()
        }else{
            findNavController().navigate(R.id.accountToAuth)
        }

    }

    private fun setUpAdapter() {
        menuAdapter = MenuAdapter(this)
        with(binding.menuRv) {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = menuAdapter
        }
        // Menu rows come from LocalData and are submitted once, when the view is created.
        menuAdapter.submitList(LocalData.menuAccount())
    }

    private fun initializeUI() {
        viewmodel = ViewModelProvider(this)[AccountViewModel::class.java]
        // Success fills the header views, while Error and Failure both end in a snackbar through
        // onError.
        viewmodel.accountResponse.observe(viewLifecycleOwner) {
            when (it) {
                is State.Success -> {
                    binding.tvUsername.text = it.data.username
                    // If the image fails to load, ic_user is shown instead, and circleCrop renders
                    // the avatar as a circle.
                    Glide.with(this)
                        .load(it.data.image)
                        .error(R.drawable.ic_user)
                        .circleCrop()
                        .into(binding.imgUser)
                    binding.tvDescription.text = it.data.description
                }
                is State.Error -> {
                    onError(it.message)
                }
                is State.Failure -> {
                    onError(it.error.message.toString())
                }
            }

        }
    }

    fun onError(message: String) {

        val snackbar = Snackbar.make(requireView(), message, Snackbar.LENGTH_SHORT)
        snackbar.setAction("OK") {
            snackbar.dismiss()
        }
        snackbar.show()
    }

    override fun onMenuItemClicked(menu: MenuModel) {
        // Matching uses the exact title text, so a title that matches no branch does nothing when
        // tapped.
        when (menu.title) {
            "My Post" -> {
                findNavController().navigate(R.id.accountToMySong)
            }

            "Edit Profile" -> {
                findNavController().navigate(R.id.accountToEditProfile)
            }
            "Logout" -> {
                findNavController().navigate(R.id.accountToAuth,
                    bundleOf(
                        "out" to true
                    )
                )
                // Logout passes "out" = true to the auth destination, then clears the stored UID.
                AppPreferences.UID = ""
            }

        }
    }
}
