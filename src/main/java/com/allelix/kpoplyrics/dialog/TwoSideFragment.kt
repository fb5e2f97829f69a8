/*
 * Dialog that shows original, romanized and translated lyrics and lets the user hide each block
 * with its own checkbox. The three visibility flags live in the companion object, so a choice made
 * in one dialog carries over to every later one. init applies the current flags to the views
 * before any text is set. setData then fills the texts and syncs the checkboxes.
 */
package com.allelix.kpoplyrics.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.CompoundButton

import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.core.database.select.SongDetail
import com.allelix.kpoplyrics.databinding.ViewTwoSideBinding
import com.allelix.kpoplyrics.utils.StringUtils

class TwoSideFragment(context: Context) : Dialog(context),
    CompoundButton.OnCheckedChangeListener {

    val binding: ViewTwoSideBinding

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = ViewTwoSideBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        binding.cbRoman.setOnCheckedChangeListener(this)
        binding.cbOriginal.setOnCheckedChangeListener(this)
        binding.cbTranslate.setOnCheckedChangeListener(this)
        handleDisplay()
    }

    /**
     * A null detail, or any null field, shows an empty block.
     */
    fun setData(lr: SongDetail?) {
        binding.tvOriginal.text = StringUtils.fromHtml(lr?.original.orEmpty())
        binding.tvTranslate.text = StringUtils.fromHtml(lr?.translate.orEmpty())
        binding.tvRoman.text = StringUtils.fromHtml(lr?.roman.orEmpty())
        // Setting isChecked fires onCheckedChanged only if the state actually changes. The handler
        // then writes back the same flag value, so the flags stay as they are.
        binding.cbRoman.isChecked = showRoman
        binding.cbOriginal.isChecked = showOriginal
        binding.cbTranslate.isChecked = showTranslate

    }

    companion object {
        /**
         * Shared by all instances for the life of the process. For example, unchecking cbRoman
         * sets this to false, which also hides the roman text in the next dialog opened.
         */
        var showRoman = true
        var showTranslate = true
        var showOriginal = true
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // An unknown or null id changes no flag; handleDisplay still runs and reapplies the
        // current state.
        when (buttonView?.id) {
            R.id.cbOriginal -> showOriginal = isChecked
            R.id.cbRoman -> showRoman = isChecked
            R.id.cbTranslate -> showTranslate = isChecked
        }
        handleDisplay()
    }

    private fun handleDisplay() {
        // GONE instead of INVISIBLE lets the remaining blocks take up the freed space.
        binding.tvOriginal.visibility = if (showOriginal) View.VISIBLE else View.GONE
        binding.tvRoman.visibility = if (showRoman) View.VISIBLE else View.GONE
        binding.tvTranslate.visibility = if (showTranslate) View.VISIBLE else View.GONE
    }
}
