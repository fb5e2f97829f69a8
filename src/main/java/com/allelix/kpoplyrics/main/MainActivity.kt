/*
 * Hosts the app's navigation and wires the shell around it. onCreate sets the toolbar, then
 * initializeUI binds the bottom bar and action bar to the nav controller and starts an
 * interstitial ad load, and initViewModel publishes a shared MainViewModel whose flags open an
 * update prompt or the review flow. Each destination change retitles the toolbar and shows the
 * bottom bar only on the three top-level screens. Notification extras either deep-link into the
 * graph or open an info dialog.
 */
package com.allelix.kpoplyrics.main

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.messaging.FirebaseMessaging
import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.databinding.ActivityMainBinding
import com.allelix.kpoplyrics.dialog.ChoiceDialog
import com.allelix.kpoplyrics.dialog.InfoDialog

class MainActivity : AppCompatActivity(), NavController.OnDestinationChangedListener {
    private lateinit var navController: NavController
    /**
     * Set only by a successful load callback, so it stays null while loading or after a failure
     * and the show call is skipped.
     */
    private var mInterstitialAd: InterstitialAd? = null
    lateinit var binding: ActivityMainBinding

    /**
     * Both are static and assigned during onCreate; reading them earlier throws, and each
     * recreated activity overwrites them.
     */
    companion object {
        lateinit var appBarConfig: AppBarConfiguration
        lateinit var viewModel: MainViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //initialize ads
        MobileAds.initialize(applicationContext)

        setSupportActionBar(binding.appBar.root)
        // The title is drawn in toolbarTitle by onDestinationChanged instead.
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // initializeUI runs first because the dialogs opened from viewModel observers navigate
        // with navController.
        initializeUI()
        initViewModel()

        // Runs after initializeUI so navController exists for deep-link navigation. Extras with an
        // unknown or absent "type" are ignored, and a recreated activity does not handle them again.
        if (savedInstanceState == null) intent?.extras?.let { handleNotification(it) }

        //enable firebase notification
        FirebaseMessaging.getInstance().isAutoInitEnabled = true
    }

    private fun initializeUI() {
        navController = findNavController(R.id.nav_host_fragment)
        binding.bottomNav.setupWithNavController(navController)
        navController.addOnDestinationChangedListener(this)

        // Must match the IDs in onDestinationChanged; here they stop the toolbar from showing an
        // Up arrow on these screens.
        val topLevelDestinations = setOf(R.id.homeFragment, R.id.accountFragment, R.id.favoriteFragment)
        appBarConfig = AppBarConfiguration
                .Builder(topLevelDestinations)
                .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener { false }
                .build()
        setupActionBarWithNavController(navController, appBarConfig)

        //Interstitial Ads
        val adRequest = AdRequest.Builder().build()

        // Loads asynchronously once per onCreate; the result is only shown from
        // dialogLatestUpdate.
        InterstitialAd.load(this,
                getString(R.string.interstitial_update),
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        mInterstitialAd = interstitialAd
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        mInterstitialAd = null
                    }
                })
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(MainViewModel::class.java)

        // LiveData replays its last value to a new observer, so a recreated activity reopens the
        // dialog for a flag still true; false does nothing.
        viewModel.popAds.observe(this, Observer {
            if (it) dialogLatestUpdate()
        })

        viewModel.reviews.observe(this, Observer {
            if (it) appReviewDialog()
        })
    }

    /**
     * Yes navigates to recentFragment; on dismissal the interstitial is shown if one has loaded.
     */
    private fun dialogLatestUpdate() {
        ChoiceDialog(this).apply {
            setUp("Update Finish", "Go to 'Last Update' page?")
            setOnChoiceDialog {
                if (it) navController.navigate(R.id.recentFragment)
            }
            setOnDismissListener { mInterstitialAd?.show(this@MainActivity) }
        }.show()
    }

    private fun appReviewDialog() {
        val manager = ReviewManagerFactory.create(this)

        // The review info is requested first and launched only when that task succeeds; a failure
        // shows its message in a toast.
        manager.requestReviewFlow()
                .addOnCompleteListener {
                    if (it.isSuccessful) {
                        val result = it.result
                        manager.launchReviewFlow(this, result)
                    }

                }
                .addOnFailureListener {
                    Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()

                }
    }

    /**
     * For example, moving to recentFragment falls to the else branch and hides the bottom bar.
     */
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        binding.appBar.toolbarTitle.text = destination.label
        when (destination.id) {
            R.id.accountFragment, R.id.favoriteFragment, R.id.homeFragment -> bottomVisibility(true)
            else -> bottomVisibility(false)
        }
    }

    private fun bottomVisibility(visibility: Boolean) {
        binding.bottomNav.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * navigateUp returns false when there is nowhere to go up to, and the default handling runs.
     */
    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    /**
     * A deep link is navigated only if the graph declares a match, so an unknown URI is dropped
     * rather than passed to navigate.
     */
    private fun handleNotification(data: Bundle) {
        when (data.getString("type")) {
            "deepLink" -> data.getString("data")?.let { Uri.parse(it) }
                ?.takeIf { navController.graph.hasDeepLink(it) }?.let { navController.navigate(it) }
            "dialog" -> showDialog("${data.getString("body")}")
        }
    }

    private fun showDialog(message: String = "") = InfoDialog(this, message).show()
}
