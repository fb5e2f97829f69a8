/*
 * Shows chat messages in a RecyclerView, with one of two row layouts per message depending on
 * whether the message id matches the stored user id. submitList swaps in a whole new list.
 * getItemViewType returns a type code, onCreateViewHolder turns that code into a layout, and
 * onBindViewHolder fills the name, text, formatted time and verify badge.
 */
package com.allelix.kpoplyrics.screen.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.core.data.model.ChatModel
import com.allelix.kpoplyrics.core.preference.AppPreferences
import com.allelix.kpoplyrics.utils.AppUtil

class ChatAdapter : RecyclerView.Adapter<ChatAdapter.ViewHolder>() {
    /**
     * Read once when the adapter is built, so every row is compared against that same value.
     */
    private val userId: String = AppPreferences.UID
    var data: List<ChatModel> = emptyList()

    fun submitList(data: List<ChatModel>) {
        this.data = data
        // Rebinds every row with no diffing, so even one new message redraws the whole list.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Any non-zero type gets the start layout and only type 0 gets the end layout.
        val view: View = if (viewType != 0) {
            inflater.inflate(R.layout.adapter_chat_start, parent, false)
        } else {
            inflater.inflate(R.layout.adapter_chat_end, parent, false)
        }

        return ViewHolder(view)
    }

    // 0 = own message, 1 = message from another user
    override fun getItemViewType(position: Int): Int {
        return if (data[position].id.equals(userId)) {
            0
        } else {
            1
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = data[position]
        holder.mTvUser.text = model.username
        holder.mTextView.text = model.message
        holder.mTvTime.text = AppUtil.formattedDate(model.timestamp)
        // GONE rather than INVISIBLE, so the name row does not keep space for a hidden badge.
        holder.imgVerify.visibility = if (model.verify) View.VISIBLE else View.GONE
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var mTvUser: TextView
        var mTvTime: TextView
        var mTextView: TextView
        var imgVerify: ImageView

        /**
         * Both row layouts must contain all four ids, because this one holder type binds rows from
         * either layout.
         */
        init {
            mTvUser = itemView.findViewById(R.id.tv_user)
            mTvTime = itemView.findViewById(R.id.tv_time)
            mTextView = itemView.findViewById(R.id.tv_message)
            imgVerify = itemView.findViewById(R.id.imgVerify)
        }
    }
}
