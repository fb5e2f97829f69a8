/*
 * Untitled, transparent-background dialog that shows the dialog_loading layout.
 */
package com.allelix.kpoplyrics.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window

import com.allelix.kpoplyrics.R

class LoadingDialog(context: Context) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_loading)
        // Back presses and outside touches do not close it, so the caller must call dismiss.
        setCancelable(false)
    }
}
