/*
 * Shows a checklist of update steps in a RecyclerView, one row per entry of the list from
 * LocalData.updateMenu(), with each row showing its entry's title, checked flag and subtitle.
 * changeStatus mutates an entry in place and then redraws every row, so callers report progress by
 * position.
 */
package com.allelix.kpoplyrics.screen.update.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allelix.kpoplyrics.core.data.LocalData
import com.allelix.kpoplyrics.databinding.AdapterUpdateBinding

class UpdateAdapter : RecyclerView.Adapter<UpdateAdapter.ViewHolder>() {
    /**
     * Rows are read from and written to this list directly, so its order fixes which position each
     * step has.
     */
    val data = LocalData.updateMenu()

    class ViewHolder(itemView: AdapterUpdateBinding) : RecyclerView.ViewHolder(itemView.root) {
        val title: TextView = itemView.tvTitle
        val cb: CheckBox = itemView.cbUpdate
        val subtitle: TextView = itemView.tvSubtitle
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(AdapterUpdateBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = data[position]
        holder.title.text = model.title
        holder.cb.isChecked = model.status
        holder.subtitle.text = model.subtitle
    }

    override fun getItemCount() = data.size

    fun changeStatus(pos: Int, status: Boolean, sub: String = ""){
        data[pos].status = status
        // A true status always shows "Done"; a false one shows sub, which is empty unless the
        // caller passes text.
        if (status) data[pos].subtitle = "Done" else data[pos].subtitle = sub
        notifyDataSetChanged()
    }
}
