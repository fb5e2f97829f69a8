/*
 * Shows the language list in a dialog and passes the chosen code to an OnLanguageSelected
 * callback. When the view is created, it builds the adapter, observes the view model's state,
 * attaches the list, and only then requests the data, so the observer is in place before any
 * result arrives. A Success state fills the list. An Error or Failure state shows a toast and
 * closes the dialog. Selecting a row forwards its code and also closes the dialog.
 */
package com.allelix.kpoplyrics.tools.language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.allelix.kpoplyrics.core.network.State
import com.allelix.kpoplyrics.databinding.DialogLanguageBinding
import com.allelix.kpoplyrics.listener.LanguageAdapterListener

class LanguageDialog : DialogFragment(), LanguageAdapterListener {
    lateinit var binding: DialogLanguageBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogLanguageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeUI()
    }

    fun initializeUI() {
        languageAdapter = LanguageAdapter()
        languageAdapter.setOnLanguageSelected(this)

        // The view model is scoped to this fragment, so it lives as long as the fragment and
        // survives configuration changes.
        viewModel = ViewModelProvider(this)[LanguageViewModel::class.java]
        // Because the observer is tied to viewLifecycleOwner, updates stop once the dialog's view
        // is destroyed.
        viewModel.language.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is State.Success -> {
                    val dataString = Gson().toJson(state.data)
                    println("asda $dataString")
                    languageAdapter.submitList(state.data)
                }
                is State.Error -> onError(state.message)
                is State.Failure -> onError(state.error.message.toString())
            }
        })

        binding.recyclerLanguage.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = languageAdapter
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
        }
        viewModel.getLanguage()
    }

    var listener: OnLanguageSelected? = null

    fun setOnLanguageSelected(listener: OnLanguageSelected) {
        this.listener = listener
    }

    interface OnLanguageSelected {
        fun onLanguageSelected(code: String)
    }

    /**
     * The message is shown in a long toast. Failure passes its throwable's message through
     * toString, so a missing message appears as the text null.
     */
    private fun onError(message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        dismiss()
    }

    /**
     * The dialog's own callback is optional, and the dialog is dismissed whether or not one is
     * set.
     */
    override fun onLanguageSelected(code: String) {
        listener?.onLanguageSelected(code)
        dismiss()
    }

    // Shared across instances; set on every initializeUI call
    companion object {
        lateinit var viewModel: LanguageViewModel
    }
    lateinit var languageAdapter: LanguageAdapter
}
