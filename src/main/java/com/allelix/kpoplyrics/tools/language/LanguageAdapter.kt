/*
 * Displays a list of LanguageData rows, each showing its language name, and reports the tapped
 * row's code to a LanguageAdapterListener. submitList replaces the whole list and redraws every
 * row. The listener is read when a row is tapped, so it can be set before or after rows are bound.
 */
package com.allelix.kpoplyrics.tools.language

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allelix.kpoplyrics.core.data.response.LanguageData
import com.allelix.kpoplyrics.databinding.AdapterLanguageBinding
import com.allelix.kpoplyrics.listener.LanguageAdapterListener

class LanguageAdapter : RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {
    var data = listOf<LanguageData>()
    var listener: LanguageAdapterListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            AdapterLanguageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val current = data[position]
        holder.language.text = current.language
        // The lambda captures this row's code when the row is bound, and a recycled holder gets a
        // fresh lambda on rebind. If no listener is set, taps do nothing.
        holder.itemView.setOnClickListener {
            listener?.onLanguageSelected(current.code)
        }
    }


    override fun getItemCount(): Int {
        return data.size
    }

    fun submitList(data: List<LanguageData>){
        this.data = data
        notifyDataSetChanged()
    }

    fun setOnLanguageSelected(listener: LanguageAdapterListener) {
        this.listener = listener
    }

    class ViewHolder(itemView: AdapterLanguageBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        val language: TextView = itemView.tvLanguage
    }

}
