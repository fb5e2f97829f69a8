/*
 * Runs the first-launch sync screen. It starts synchronize on IntroViewModel and shows each
 * update's position, status and subtitle in a RecyclerView. A coroutine calls synchronizeSong in
 * 18 rounds of 500 and moves a circular progress bar. When the bar reaches 100, the first-time
 * flag is cleared and MainActivity opens.
 */
package com.allelix.kpoplyrics.intro.sync

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.allelix.kpoplyrics.core.preference.AppPreferences
import com.allelix.kpoplyrics.databinding.ActivitySyncDataBinding
import com.allelix.kpoplyrics.intro.IntroViewModel
import com.allelix.kpoplyrics.main.MainActivity
import com.allelix.kpoplyrics.screen.update.adapter.UpdateAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SyncDataActivity : AppCompatActivity() {

    lateinit var binding: ActivitySyncDataBinding
    /**
     * Count passed to synchronizeSong. It starts at 500 and rises by 500 after each round, so it
     * is 9000 on the 18th.
     */
    var file = 500
    /**
     * Divisor for the percentage; it equals file's value in the last round.
     */
    private var totalFile = 9000
    lateinit var adapter: UpdateAdapter

    companion object{
        /**
         * Lives in the companion object, so all instances share one static reference, reassigned
         * by each initializeUI call. Reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var introViewModel: IntroViewModel

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySyncDataBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before initializeUI, because the update observer uses the lateinit adapter.
        setUpAdapter()
        initializeUI()
    }

    fun initializeUI(){
        introViewModel = ViewModelProvider(this)[IntroViewModel::class.java]
        introViewModel.apply {
            synchronize(this@SyncDataActivity)

            introViewModel.update.observe(this@SyncDataActivity) { data ->
                adapter.changeStatus(data.position, data.status, data.subtitle)
            }
        }


        lifecycleScope.launch{
            // progress
            for(i in 1..18){
                // Waits for the chunk's import, so the bar moves only as data is stored.
                introViewModel.synchronizeSong(applicationContext, file).join()

                // Integer division rounds down. Round 1 gives 500*100/9000 = 5, round 9 gives 50,
                // and only round 18 gives exactly 100.
                var percent = (file * 100)/totalFile

                // cap the progress at 100 percent
                if(percent > 100){
                    percent = 100
                }

                withContext(Dispatchers.Main){
                    binding.circularProgress.progress = percent
                    // Called every round, but it acts only when percent is 100.
                    goToMainPage(percent)
                }

                // Pauses two seconds between rounds; file is raised only after the pause.
                delay(2000)
                file += 500
            }
        }
    }

    internal fun goToMainPage(percent : Int){
        // Only the final round reaches 100; earlier rounds just move the bar. Until then the sync
        // runs again on the next start.
        if(percent == 100){
            // Clearing the flag is what sends later launches straight to MainActivity from the
            // splash.
            AppPreferences.firstTime = false
            startActivity(Intent(this@SyncDataActivity, MainActivity::class.java))
            finish()
        }

    }

    private fun setUpAdapter(){
        // Created here because the lateinit adapter must exist before updates arrive.
        adapter = UpdateAdapter()
        binding.updateRv.layoutManager = LinearLayoutManager(this)
        binding.updateRv.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        binding.updateRv.adapter = adapter
    }

    /**
     * Super is not called, so Back never closes this screen; it only shows a toast.
     */
    override fun onBackPressed() {
        Toast.makeText(
            this,
            "Please wait.",
            Toast.LENGTH_SHORT).show()
    }
}
