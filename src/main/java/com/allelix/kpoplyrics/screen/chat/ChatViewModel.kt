/*
 * Keeps a live copy of a chat room's messages and writes new ones to it. listenChatRoom must be
 * called first: it stores the room reference that postChat uses and attaches a listener that
 * appends each added message to chat and republishes it through chats. onCleared detaches that
 * listener.
 */
package com.allelix.kpoplyrics.screen.chat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.allelix.kpoplyrics.core.data.model.ChatModel
import com.allelix.kpoplyrics.core.preference.AppPreferences
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChatViewModel : ViewModel() {
    private lateinit var reference: DatabaseReference

    val chats = MutableLiveData<List<ChatModel>>()
    val chat = arrayListOf<ChatModel>()
    /**
     * Read once when the view model is built, so every message it posts carries that value.
     */
    private val verify = AppPreferences.verify

    private val listener = object : ChildEventListener {
        override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
            try {
                // A snapshot that is null or cannot be mapped to ChatModel throws here and is
                // skipped by the empty catch.
                val data = snapshot.getValue(ChatModel::class.java)!!
                chat.add(data)
                chats.value = chat
            } catch (e:Exception){}
        }

        override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
        }

        override fun onChildRemoved(snapshot: DataSnapshot) {
        }

        override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {
        }

        override fun onCancelled(error: DatabaseError) {
        }

    }

    fun listenChatRoom(reference: DatabaseReference){
        // A recreated view keeps this view model, whose listener is already attached.
        if (this::reference.isInitialized) return
        this.reference = reference
        // The first load delivers up to the last 100 messages, then each new one as it is added.
        this.reference.limitToLast(100).addChildEventListener(listener)
    }

    fun postChat(chat:String): Job = viewModelScope.launch {
        val data = ChatModel(
            AppPreferences.UID,
            AppPreferences.uName,
            chat,
            timestamp = System.currentTimeMillis() / 1000,
            verify = verify
        )
        reference.push().setValue(data).addOnSuccessListener {  }
    }

    override fun onCleared() {
        if (this::reference.isInitialized) reference.limitToLast(100).removeEventListener(listener)
    }

}
