/*
 * Shows one song's lyrics with tabs for original, romanized, translated and side-by-side text,
 * plays a local audio file linked to the song, and toggles its favorite flag. onViewCreated builds
 * the view model and its observers in initializeUI, then passes the song id from the arguments.
 * The song observer stores the record in the shared lr field, renders it, sets the heart icon and
 * builds a player. Translation runs from the language dialog through the view model, and its
 * observer writes the result into lr and switches to tab 2. The play button needs an existing
 * file; otherwise the file picker runs, and its result rebuilds the player and saves the path.
 */
package com.allelix.kpoplyrics.screen.song.detail

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.core.database.select.SongDetail
import com.allelix.kpoplyrics.core.network.State
import com.allelix.kpoplyrics.core.preference.AppPreferences
import com.allelix.kpoplyrics.databinding.FragmentSongDetailBinding
import com.allelix.kpoplyrics.dialog.InfoDialog
import com.allelix.kpoplyrics.dialog.LoadingDialog
import com.allelix.kpoplyrics.dialog.TwoSideFragment
import com.allelix.kpoplyrics.tools.file.FilePickerActivity
import com.allelix.kpoplyrics.tools.language.LanguageDialog
import com.allelix.kpoplyrics.utils.AppUtil
import com.allelix.kpoplyrics.utils.StringUtils
import java.io.File

/**
 * Every field in the companion is shared by all instances of this fragment and outlives any single
 * view, so a recreated screen inherits the last song and tab. The player is released with the view.
 */
class SongDetailFragment : Fragment(), View.OnClickListener,
    MediaPlayer.OnCompletionListener, LanguageDialog.OnLanguageSelected {

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    lateinit var binding: FragmentSongDetailBinding

    companion object {
        /**
         * Reassigned in initializeUI each time a view is created, so it points at the most recent
         * instance's view model; reading it before the first assignment throws.
         */
        lateinit var viewModel: SongDetailViewModel
        /**
         * Null before the first song arrives and after onDestroyView.
         */
        var mediaPlayer: MediaPlayer? = null
        /**
         * Read only when the view is set up, to pick the starting tab; the tab listener does not
         * update it.
         */
        var tabPosition: Int = 0
        /**
         * The song on screen, changed in place by translation, the favorite toggle and file picks;
         * it stays null until the first emission, so every use goes through safe calls.
         */
        var lr: SongDetail? = null
    }
    /**
     * Shown by onLanguageSelected and dismissed by the translate observer.
     */
    var loadingDialog: LoadingDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSongDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeUI()
        // getInt returns 0 when the key is absent; requireArguments throws if there is no
        // arguments bundle.
        val id = requireArguments().getInt("id")
        // Called after initializeUI so that viewModel is assigned and the observers are already
        // attached.
        viewModel.setId(id)
        loadingDialog = LoadingDialog(requireContext())
    }

    private fun initializeUI() {
        viewModel = ViewModelProvider(this)[SongDetailViewModel::class.java]

        // Every emission replaces lr and rebuilds the player, so even a repeat of the same song
        // resets playback.
        viewModel.song.observe(viewLifecycleOwner) {
            lr = it
            binding.tvContent.text = StringUtils.fromHtml(it.original.orEmpty())
            initializeFavorite(it.favorite)
            initMediaPlayer(it.music)
        }

        // Success stores the text in lr and selects tab 2, whose select or reselect handler
        // renders it; Error and Failure show a toast; the dialog is dismissed after whichever
        // state arrives.
        viewModel.translate.observe(viewLifecycleOwner) { state ->
            if (state is State.Success) {
                lr?.translate = StringUtils.replaceTranslate(state.data.text)
                binding.tabLr.selectTab(binding.tabLr.getTabAt(2))
            } else if (state is State.Error) onError(state.message)
            else if (state is State.Failure) onError(state.error.message.toString())
            loadingDialog?.dismiss()
        }

        binding.itemControll.btnPlay.setOnClickListener(this)
        binding.itemControll.btnFavorite.setOnClickListener(this)
        binding.itemControll.btnFolder.setOnClickListener(this)
        binding.itemControll.btnSetting.setOnClickListener(this)
        binding.itemControll.btnTranslate.setOnClickListener(this)

        // The tab is selected before the listener is added, so this selection renders nothing; the
        // song observer supplies the text.
        binding.tabLr.selectTab(binding.tabLr.getTabAt(tabPosition))
        binding.tabLr.addOnTabSelectedListener(tabSelected)
        binding.seekBar.setOnSeekBarChangeListener(seekBarChange)

        // A failure reading the stored size is recorded to Crashlytics and the default size is
        // kept.
        try {
            AppPreferences.textSize?.let { binding.tvContent.textSize = it }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        AppUtil.tabMarginLastZero(binding.tabLr)
    }

    /**
     * 0 gives the outline heart; any other value, including null, gives the filled one.
     */
    private fun initializeFavorite(favorite: Int?) {
        val image: Drawable? = ContextCompat.getDrawable(
            requireContext(),
            if (favorite == 0) R.drawable.ic_heart else R.drawable.ic_heart_fill
        )
        binding.itemControll.btnFavorite.setImageDrawable(image)
    }

    private fun initMediaPlayer(music: String?, openFile : Boolean = false) {
        // A fresh player is built on every call, so a song change or picked file starts from an
        // unprepared player. The previous one is released first.
        mediaPlayer?.release()
        try {
            mediaPlayer = MediaPlayer()
            checkPermission()
            // A null path becomes the string "null", so the file check looks for a file by that
            // name.
            if (File(music.toString()).exists()) {
                mediaPlayer?.setDataSource(music)
                // Preparation runs in the background; the completion listener is set whichever
                // branch runs.
                mediaPlayer?.prepareAsync()
            } else if (openFile) openFilePicker()
            mediaPlayer?.setOnCompletionListener(this)
        } catch (e: Exception) {
            // Errors such as a failing setDataSource are shown in a toast and recorded rather than
            // crashing.
            Toast.makeText(context, e.message.toString(), Toast.LENGTH_SHORT).show()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private val seekBarChange = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // The poller's own progress updates have fromUser false, so they do not feed back into
            // seekTo.
            if (fromUser) mediaPlayer?.seekTo(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    private val tabSelected = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // Positions 0 to 3 map to original, roman, translate and two-side; a null tab or any
            // other position does nothing.
            when (tab?.position) {
                0 -> binding.tvContent.text = StringUtils.fromHtml(lr?.original.orEmpty())
                1 -> binding.tvContent.text = StringUtils.fromHtml(lr?.roman.orEmpty())
                2 -> binding.tvContent.text = StringUtils.fromHtml(lr?.translate.orEmpty())
                3 -> handleTwoSide()
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {}
        // Reselecting tab 2 re-renders it, so a new translation shows even when that tab is
        // already selected.
        override fun onTabReselected(tab: TabLayout.Tab?) {
            if (tab?.position == 2)
                binding.tvContent.text = StringUtils.fromHtml(lr?.translate.orEmpty())
        }

    }

    private fun handleTwoSide() {
        val twoSideFragment = TwoSideFragment(requireContext())
        twoSideFragment.setData(lr)
        // Returning to tab 0 on dismissal lets tab 3 fire onTabSelected again next time, since
        // reselecting it does nothing.
        twoSideFragment.setOnDismissListener { binding.tabLr.selectTab(binding.tabLr.getTabAt(0)) }
        twoSideFragment.show()
    }

    /**
     * Request code 10 marks the picker result and 90 the permission request.
     */
    private fun openFilePicker() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val intent = Intent(context, FilePickerActivity::class.java)
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
            startActivityForResult(intent, 10)
        } else {
            shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
            requestPermissions(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                90
            )

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == 10 && data != null) {
            // A result without a path extra changes nothing; otherwise the player is rebuilt, lr
            // updated and the path saved with the song id.
            data.getStringExtra("path")?.let {
                initMediaPlayer(it)
                lr?.music = it
                viewModel.saveMusicToDb(it, lr?.id)
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnPlay -> handlePlayButton()
            R.id.btnFavorite -> {
                // Toggles 0 to 1 and any other value to 0; the icon then follows the new value in
                // lr.
                lr?.favorite = if (lr?.favorite == 0) 1 else 0
                viewModel.changeFavorite(lr?.favorite, lr?.id)
                initializeFavorite(lr?.favorite)
            }

            R.id.btnFolder -> openFilePicker()
            R.id.btnSetting -> findNavController().navigate(R.id.toSetting)
            R.id.btnTranslate -> {
                openTranslate()
            }
        }
    }

    private fun handlePlayButton() {
        checkPermission()
        // Without an existing file, playing falls back to picking one.
        if (!File(lr?.music.toString()).exists()) {
            openFilePicker()
            return
        }
        // A poller starts only on resume, not on pause.
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.pause()
                setButtonPlayState(false)
            } else {
                it.start()
                setButtonPlayState(true)
                getSeekBarStatus()
            }
        }
    }

    /**
     * Both are in milliseconds and are written by the poller thread.
     */
    private var finalTime = 0
    private var startTime = 0
    private fun setButtonPlayState(play: Boolean) {
        if (play) binding.itemControll.btnPlay.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_pause
            )
        )
        else binding.itemControll.btnPlay.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_play
            )
        )
    }

    // Polls the playback position once a second to move the seek bar.
    private fun getSeekBarStatus() {
        // Runs until the reported position reaches the duration or playback stops; every start of
        // playback launches a new poller. Positions and max are in milliseconds, matching seekTo.
        Thread {
            startTime = 0
            // If the player is null, finalTime keeps its previous value.
            mediaPlayer?.duration?.let { finalTime = it }
            binding.seekBar.max = finalTime
            // For a track of 180000 ms played from the start, the loop runs about 180 times, each
            // time copying currentPosition to the bar.
            while (startTime < finalTime && mediaPlayer?.isPlaying == true)
                try {
                    Thread.sleep(1000)
                    mediaPlayer?.currentPosition?.let {
                        startTime = it
                        binding.seekBar.progress = startTime
                    }
                } catch (interruptedException: InterruptedException) {
                    interruptedException.printStackTrace()
                }
        }.start()
    }

    /**
     * Pauses playback and resets the icon when the screen leaves the foreground; the activity
     * check skips this when the fragment is detached.
     */
    override fun onPause() {
        if (activity != null) {
            setButtonPlayState(false)
            mediaPlayer?.pause()
        }
        super.onPause()
    }

    override fun onDestroyView() {
        // The player is nulled after release so the shared field never holds a released player for
        // the next view.
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroyView()
    }

    override fun onCompletion(mp: MediaPlayer?) {
        // Only the icon resets; the seek bar keeps its last position.
        if (activity != null) setButtonPlayState(false)
    }

    /**
     * Only asks for the permission; callers carry on at once, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private fun checkPermission() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
            requestPermissions(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 90
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result means the request was cancelled and is handled as a denial.
        if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED)
            context?.let {
                InfoDialog(
                    it,
                    "You can't play any music from your storage. storage permission needed."
                )
            }
    }

    /**
     * The chosen code comes back through onLanguageSelected, since this fragment is registered as
     * the listener.
     */
    private fun openTranslate() {
        val languageDialog = LanguageDialog()
        languageDialog.setOnLanguageSelected(this)
        languageDialog.show(childFragmentManager, "language")
    }

    override fun onLanguageSelected(code: String) {
        loadingDialog?.show()
        // The HTML is converted to plain text before it is sent for translation.
        viewModel.translate(StringUtils.fromHtml(lr?.original.orEmpty()).toString(), code)
    }

    private fun onError(message: String?) {
        // A null message gives a toast with no text.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

}
