/*
 * Single-button message dialog that shows the constructor's message and closes when the accept
 * button is pressed. After closing it calls onChoice, if one is set.
 */
package com.allelix.kpoplyrics.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window

import com.allelix.kpoplyrics.databinding.DialogInfoBinding

class InfoDialog(context: Context, val message: String) : Dialog(context),
    View.OnClickListener {

    var onChoice: ((Boolean) -> Unit)? = null
    val binding: DialogInfoBinding

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = DialogInfoBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        binding.tvMessage.text = message
        binding.acceptBtn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Unlike ChoiceDialog, the dialog is dismissed before the callback runs, and the callback
        // always receives true.
        dismiss()
        onChoice?.invoke(true)
    }
}
