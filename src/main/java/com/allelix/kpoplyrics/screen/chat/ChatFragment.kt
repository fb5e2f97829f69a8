/*
 * Shows one chat room as a scrolling list and posts typed messages to it. setUpViews builds the
 * adapter and the send button listener; observeData picks the room from the "code" argument, hands
 * it to ChatViewModel and pushes each emitted list into the adapter. The view model, database,
 * room and adapter live in the companion, so every instance of this screen shares them and they
 * outlast it.
 */
package com.allelix.kpoplyrics.screen.chat

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.core.preference.AppPreferences
import com.allelix.kpoplyrics.core.ui.BaseFragment
import com.allelix.kpoplyrics.databinding.FragmentChatBinding
import com.allelix.kpoplyrics.screen.chat.adapter.ChatAdapter

class ChatFragment :
    BaseFragment<FragmentChatBinding>(FragmentChatBinding::inflate), View.OnClickListener {

    companion object {
        lateinit var viewModel: ChatViewModel
        lateinit var database: FirebaseDatabase
        lateinit var room: DatabaseReference
        lateinit var chatAdapter: ChatAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Users who are not logged in are sent to the account screen as soon as this fragment is
        // created.
        if (!AppPreferences.isLogin) findNavController().navigate(R.id.accountFragment)
    }

    override fun setUpViews() {
        chatAdapter = ChatAdapter()
        binding.recycleViewChat.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = chatAdapter
        }
        binding.btnPost.setOnClickListener(this)
    }

    override fun observeData() {
        database = FirebaseDatabase.getInstance()
        viewModel = ViewModelProvider(this)[ChatViewModel::class.java]
        // Without a code argument no room is chosen and the view model never starts listening.
        arguments?.getString("code")?.let { code ->
            room = database.getReference("chat").child(code)
            viewModel.listenChatRoom(room)
        }
        viewModel.chats.observe(viewLifecycleOwner) {
            it?.let { data ->
                chatAdapter.submitList(data)
                // The list is published only after a message is added, so its size is at least 1
                // and the last index is never negative.
                binding.recycleViewChat.scrollToPosition(data.size - 1)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun onResume() {
        super.onResume()
        // While shown, the window resizes for the keyboard so the input stays visible; onPause
        // resets this so other screens are not resized.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnPost -> {
                viewModel.postChat(
                    binding.etChat.text.toString()
                )
                binding.etChat.text.clear()
            }
        }
    }

}
