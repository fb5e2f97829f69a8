/*
 * Lets the user pick the example text size with a seek bar and stores it as a Float in
 * AppPreferences. onViewCreated attaches the seek bar listener and then calls initializeUI, which
 * reads the stored size and applies it to both the example text and the seek bar. When a drag
 * ends, the listener writes the new size (never below 14) and calls initializeUI again, so the
 * screen always shows what was saved.
 */
package com.allelix.kpoplyrics.screen.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.core.preference.AppPreferences
import com.allelix.kpoplyrics.databinding.FragmentSettingBinding

class SettingFragment : Fragment(R.layout.fragment_setting) {

    lateinit var binding: FragmentSettingBinding

    private val textChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {

        }

        // Only the end of a drag is handled, so the preference is written once per gesture rather
        // than on every intermediate progress step.
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            // update preference value
            seekBar?.progress?.let { seekBarProgress ->
                if (14 > seekBarProgress) {
                    AppPreferences.textSize = 14F
                } else {
                    AppPreferences.textSize = seekBarProgress.toFloat()
                }
            }
            // Re-reading the preference moves the seek bar to the stored value, so a drag released
            // at 9 jumps back to 14.
            initializeUI()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.sbTextSize.setOnSeekBarChangeListener(textChangeListener)
        initializeUI()
    }

    private fun initializeUI() {
        try {
            // If no size is stored, nothing is applied and the seek bar keeps its layout default.
            AppPreferences.textSize?.apply {
                val currentTextSize = this
                binding.tvExample.textSize = currentTextSize
                // toInt truncates, so a stored 14.7F shows as progress 14.
                binding.sbTextSize.progress = currentTextSize.toInt()
            }
        } catch (error: Exception) {
            // Any failure while applying the size is reported to Crashlytics and does not crash
            // the screen.
            FirebaseCrashlytics.getInstance().recordException(error)
        }
    }
}
