/*
 * Shows user search results in a list, driven by the view model reached through SearchFragment.
 * Creating the fragment starts a search with an empty query. Once the view exists, query changes
 * run the search again only while the fragment is resumed, and each Success result replaces the
 * adapter's list. Error and Failure results go to onError with a message string. Tapping a user
 * navigates to the profile screen with that user's uid in the arguments.
 */
package com.allelix.kpoplyrics.screen.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.core.data.response.UserAccount
import com.allelix.kpoplyrics.core.network.State
import com.allelix.kpoplyrics.databinding.FragmentUserBinding
import com.allelix.kpoplyrics.listener.UserAdapterListener
import com.allelix.kpoplyrics.menu.search.SearchFragment
import com.allelix.kpoplyrics.screen.user.adapter.UserAdapter

class UserFragment : Fragment(R.layout.fragment_user), UserAdapterListener {

    /**
     * Replaced on each initializeUI, so the most recently created view owns it.
     */
    lateinit var adapter : UserAdapter

    // Query changes trigger a search only while this fragment is resumed
    private var isSearchAble   = false

    lateinit var binding : FragmentUserBinding

    override fun onCreateView (

        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?

    ) : View? {

        binding = FragmentUserBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onCreate (
        savedInstanceState: Bundle?
    ) {

        super.onCreate(savedInstanceState)

        // This runs before any view or query observer exists, so it is not gated by isSearchAble.
        SearchFragment.viewModel.searchUser("")
    }

    override fun onViewCreated (

        view: View,
        savedInstanceState: Bundle?

    ) {

        super.onViewCreated(view, savedInstanceState)

        initializeUI()
    }

    fun initializeUI () {

        adapter = UserAdapter().apply {

            setOnUserClicked(this@UserFragment)
        }

        binding.recyclerViewUser.let {

            it.adapter = adapter

            it.layoutManager = LinearLayoutManager(context)

            it.addItemDecoration(

                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
        }

        // Observers are bound to viewLifecycleOwner, so they are removed with the view and not
        // stacked when initializeUI runs for a new view.
        SearchFragment.viewModel.query.observe(viewLifecycleOwner, Observer {

            // LiveData replays the stored query when the view reaches STARTED. That happens before
            // onResume sets the flag, so the replay does not repeat the search.
            if(isSearchAble) {

                SearchFragment.viewModel.searchUser(it)
            }
        })

        SearchFragment.viewModel.users.observe(viewLifecycleOwner, Observer {

            if(it is State.Success) {

                dataResult(it.data)

            } else if(it is State.Error) {

                onError(it.message)
            } else if(it is State.Failure) {

                // If the message is null, toString gives the text "null" instead of throwing.
                onError(it.error.message.toString())
            }
        })
    }

    private fun dataResult (
        data : List<UserAccount>
    ) {

        adapter.submitList(data)
    }

    override fun onPause() {

        super.onPause()

        isSearchAble = false
    }

    override fun onResume() {

        super.onResume()

        isSearchAble = true
    }

    override fun onUserClicked (
        uid : String
    ) {

        findNavController().navigate(R.id.searchToProfile, bundleOf("uid" to uid))
    }

    private fun onError (
        message : String
    ) {}
}
