/*
 * Picks the first screen after launch. It calls firstTime() on IntroViewModel and then observes
 * isFirstTime: true opens the sync screen, false opens MainActivity with the launch extras. Both
 * paths finish the splash.
 */
package com.allelix.kpoplyrics.intro.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.allelix.kpoplyrics.databinding.ActivitySplashScreenBinding
import com.allelix.kpoplyrics.intro.IntroViewModel
import com.allelix.kpoplyrics.intro.sync.SyncDataActivity
import com.allelix.kpoplyrics.main.MainActivity

class SplashScreenActivity : AppCompatActivity() {

    lateinit var binding: ActivitySplashScreenBinding

    private lateinit var introViewModel: IntroViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Shows a fixed version string; it is not read from the build.
        binding.versionTv.text = "5.3.0"

        introViewModel = ViewModelProvider(this)[IntroViewModel::class.java]
        introViewModel.apply {
            // Called before the observer is attached; its result is read only through isFirstTime.
            firstTime()

            isFirstTime.observe(this@SplashScreenActivity) { isFirstTime ->
                if (isFirstTime) {

                    startActivity(Intent(this@SplashScreenActivity, SyncDataActivity::class.java))
                    // Finishing removes the splash from the back stack, so Back on the next screen
                    // does not return here.
                    finish()
                } else {

                    goToMainPage()
                }
            }
        }
    }

    private fun goToMainPage() {
        // Forward the extras this activity was started with, if any
        val intent = Intent(this@SplashScreenActivity, MainActivity::class.java)
        // With no extras the block is skipped. A missing key makes getString return null, and that
        // null is put under the same name.
        getIntent()?.extras?.let {
            intent.putExtra("title", it.getString("title"))
            intent.putExtra("body", it.getString("body"))
            intent.putExtra("type", it.getString("type"))
            intent.putExtra("data", it.getString("data"))
        }
        startActivity(intent)
        finish()
    }
}
