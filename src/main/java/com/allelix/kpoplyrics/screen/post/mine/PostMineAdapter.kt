/*
 * Shows a list of Post rows, each with title and artist text plus trash and edit buttons, and
 * passes taps on a row or its buttons to one registered OnPostClicked listener as the post's id.
 * The list is replaced as a whole through submitList or clear, and each of those redraws every
 * row.
 */
package com.allelix.kpoplyrics.screen.post.mine

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.allelix.kpoplyrics.core.database.table.Post
import com.allelix.kpoplyrics.databinding.AdapterMyPostBinding

class PostMineAdapter: RecyclerView.Adapter<PostMineAdapter.ViewHolder>(){
    private var data = listOf<Post>()
    private var listener: OnPostClicked? = null

    class ViewHolder(itemView: AdapterMyPostBinding): RecyclerView.ViewHolder(itemView.root){
        val title = itemView.tvTitle
        val artist = itemView.tvArtist
        val trash = itemView.btnTrash
        val edit = itemView.btnEdit
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(AdapterMyPostBinding.inflate(LayoutInflater.from(parent.context),parent,false))
    }

    override fun getItemCount(): Int = data.size

    /**
     * Listeners are set again on every bind, so a recycled holder reports the id of the post it
     * now shows. With no listener registered, taps do nothing.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.title.text = item.title
        holder.artist.text = item.artist
        holder.itemView.setOnClickListener {
            listener?.onPostClicked(item.id)
        }
        holder.trash.setOnClickListener {
            listener?.onDeletePost(item.id)
        }
        holder.edit.setOnClickListener {
            listener?.onPostEdit(item.id)
        }
    }

    interface OnPostClicked{
        fun onPostClicked(id: Int)
        fun onDeletePost(id: Int)
        fun onPostEdit(id: Int)
    }

    fun setOnPostClicked(listener: OnPostClicked){
        this.listener = listener
    }

    /**
     * Keeps the given list reference and redraws all rows, with no per-item diffing.
     */
    fun submitList(data: List<Post>){
        this.data = data
        notifyDataSetChanged()
    }

    fun clear(){
        data = emptyList()
        notifyDataSetChanged()
    }
}
