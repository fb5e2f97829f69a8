/*
 * Yes/no dialog with a transparent window background and no title. setUp fills the title and
 * message. Either button reports its choice to onChoice, true for yes and false for no, and then
 * closes the dialog.
 */
package com.allelix.kpoplyrics.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.Window

import com.allelix.kpoplyrics.databinding.DialogChoiceBinding

class ChoiceDialog(context: Context) : Dialog(context) {

    var onChoice: ((Boolean) -> Unit)? = null
    var binding: DialogChoiceBinding

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = DialogChoiceBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        binding.btnYes.setOnClickListener {
            // The callback runs before dismiss. With no callback set, the button only closes the
            // dialog.
            onChoice?.invoke(true)
            dismiss()
        }
        binding.btnNo.setOnClickListener {
            onChoice?.invoke(false)
            dismiss()
        }
    }

    fun setUp(title: String, message: String) {
        binding.tvMessage.text = message
        binding.tvTitle.text = title
    }

    /**
     * Same effect as assigning onChoice directly; a later call replaces the earlier callback.
     */
    fun setOnChoiceDialog(onChoice: (Boolean) -> Unit) {
        this.onChoice = onChoice
    }
}
