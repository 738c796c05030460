/*
 * Provides a base activity that wraps a subclass's layout in a navigation drawer and connects the
 * drawer's menu entries to other screens. onCreate installs the drawer binding as the window
 * content, fills the version labels, wires the toolbar's navigation button, and subscribes to
 * login state and server version. When a subclass later calls setContentView with a layout
 * resource, its layout is inflated into the content frame, the menu click listeners are attached
 * and the drawer is locked closed. Changes in login state rewrite the login entry's title and
 * target, and the service screen can ask for the drawer to close through its activity result.
 */
package at.upstream.citymobil.feature

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.analytics.trackSidemenu
import app.analytics.trackSidemenuBetriebsinfo
import app.analytics.trackSidemenuDvp
import app.analytics.trackSidemenuEinstellungen
import app.analytics.trackSidemenuFavoriten
import app.analytics.trackSidemenuKonto
import app.analytics.trackSidemenuLinien
import app.analytics.trackSidemenuLogin
import app.analytics.trackSidemenuMeldungen
import app.analytics.trackSidemenuMobilitaetsservice
import app.analytics.trackSidemenuRoute
import app.analytics.trackSidemenuService
import app.analytics.trackSidemenuTickets
import app.binding.BaseDrawerBinding
import at.upstream.citymobil.common.TicketUtil
import at.upstream.citymobil.config.FlavorHelper
import at.upstream.citymobil.feature.disruptions.DisruptionActivity
import at.upstream.citymobil.feature.favorites.FavoritesActivity
import at.upstream.citymobil.feature.lines.LinesActivity
import at.upstream.citymobil.feature.notifications.NotificationActivity
import at.upstream.citymobil.feature.partner.PartnerActivity
import at.upstream.citymobil.feature.service.ServiceActivity
import at.upstream.citymobil.feature.settings.SettingsActivity
import at.upstream.citymobil.repository.AppInfoRepository
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.UiRepository
import at.upstream.citymobil.repository.UiRepository.UiScreen
import at.upstream.core.common.Optional
import at.upstream.core.common.base.BaseActivity
import at.upstream.core.common.hide
import at.upstream.core.common.show
import at.upstream.interfaces.ticketing.Ticketing
import auth.AuthIntentFactory
import auth.AuthManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Named
import io.reactivex.rxjava3.kotlin.plusAssign
import at.wienerlinien.wienmobillab.R

abstract class BaseDrawerActivity : BaseActivity() {

    /**
     * Inflated on first access, which happens in onCreate. LazyThreadSafetyMode.NONE skips
     * synchronization, so the binding must only be touched from the main thread.
     */
    val binding: BaseDrawerBinding by lazy(LazyThreadSafetyMode.NONE) {
        BaseDrawerBinding.inflate(
            layoutInflater
        )
    }

    @Inject
    lateinit var uiRepository: UiRepository

    @Inject
    lateinit var mapRepository: MapRepository

    @Inject
    lateinit var authentication: AuthIntentFactory

    @Inject
    lateinit var authManager: AuthManager

    @Inject
    lateinit var ticketing: Ticketing

    @Inject
    lateinit var appInfoRepository: AppInfoRepository

    @Inject
    lateinit var optionalIntent: Optional<Intent>

    /**
     * The voucher intent may be empty. When it is, setupClickListeners hides the voucher entry
     * instead of giving it a listener.
     */
    @Inject
    @field:Named(DrawerModule.VOUCHERS)
    lateinit var voucherOptionalIntent: java.util.Optional<Intent>

    /**
     * The news intent may be empty too. When it is, setupClickListeners hides the news entry.
     */
    @Inject
    @field:Named(DrawerModule.NEWS)
    lateinit var newsOptionalIntent: java.util.Optional<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Makes the drawer layout the whole window content. Subclass layouts end up inside its
        // content frame through the setContentView override below.
        super.setContentView(binding.root)

        binding.drawerView.imageView.apply {
            contentDescription = getString(R.string.accessibility_drawer_banner)

            setOnClickListener { onBannerTapped() }
        }

        // The app version is read once here. The server version arrives later through
        // subscribeServerVersion.
        binding.drawerView.ndAppVersion.text = appInfoRepository.appVersion
        setBranchToUi(binding.drawerView.ndBranchName)

        getToolbar()?.let { toolbar ->
            setSupportActionBar(toolbar)
            // A tagged toolbar opens the drawer, an untagged one navigates back
            toolbar.setNavigationOnClickListener {
                if (toolbar.tag != null) {
                    // Only this exact tag string opens the drawer. Any other non-null tag makes
                    // the navigation button do nothing.
                    if (toolbar.tag == "2131231217") {
                        openDrawer()
                    }
                } else {
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        }

        // The subscription runs on the io scheduler, but results are delivered on the main thread
        // because updateLoginItem changes views. The disposable is kept in destroyTasks.
        destroyTasks += authManager.observeLoggedIn()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::updateLoginItem)

        subscribeServerVersion()
    }

    /**
     * Overrides the resource overload, so a subclass calling setContentView(R.layout.x) has its
     * layout attached inside flContent rather than replacing the drawer. Listener setup, locking
     * and onPostSetup therefore run once per such call, after the subclass content exists.
     */
    override fun setContentView(@LayoutRes layoutRes: Int) {
        LayoutInflater.from(this)?.inflate(layoutRes, binding.flContent, true)

        setupClickListeners()
        // LOCKED_CLOSED stops the user from swiping the drawer open. openDrawer from the toolbar
        // still opens it programmatically, and unlockDrawer lifts the lock.
        lockDrawer()
        onPostSetup()
    }

    fun subscribeServerVersion() {
        destroyTasks += appInfoRepository.serverVersion
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // An empty value sets the text to "" and hides the label with GONE. A present
                // value shows its text and makes the label visible.
                binding.drawerView.ndServerVersion.text = it.orElse("")

                binding.drawerView.ndServerVersion.visibility =
                    if (it.isPresent) View.VISIBLE else View.GONE
            }
    }

    /**
     * Tapping the banner only closes the drawer and starts nothing.
     */
    fun onBannerTapped() {
        closeDrawer()
    }

    /**
     * Called at the end of [setContentView]
     */
    fun onPostSetup() {}

    private fun setBranchToUi(branchTextView: TextView) {
        if (FlavorHelper.isDevBuild && "".length > 0) {
            val textFormat = "Branch: %s"
            branchTextView.text = String.format(textFormat, "")
            branchTextView.show()
        }
    }

    /**
     * Entries backed by optional intents are hidden when those intents are absent. The login
     * listener set here is replaced by updateLoginItem once login state is delivered, so whichever
     * of the two runs last decides what the login entry opens.
     */
    fun setupClickListeners() {
        binding.drawerView.apply {
            ndSettings.setOnClickListener {
                analytics.trackSidemenuEinstellungen()
                closeDrawer()
                startActivity(SettingsActivity.createIntent(this@BaseDrawerActivity))
            }
            ndService.setOnClickListener {
                analytics.trackSidemenuService()
                closeDrawer()
                // Started for a result under REQUEST_CODE_CONTACT, so onActivityResult can close
                // the drawer if the service screen asks for it.
                startActivityForResult(ServiceActivity.createIntent(this@BaseDrawerActivity), REQUEST_CODE_CONTACT)
            }
            ndLogin.setOnClickListener {
                analytics.trackSidemenuLogin()
                closeDrawer()
                startActivity(authentication.createAuthIntent(this@BaseDrawerActivity))
            }

            if (newsOptionalIntent.isPresent) {
                ndNews.setOnClickListener {
                    closeDrawer()
                    startActivity(newsOptionalIntent.get())
                }
            } else {
                ndNews.hide()
            }

            if (voucherOptionalIntent.isPresent) {
                ndDigitalVoucherPass.setOnClickListener {
                    analytics.trackSidemenuDvp()
                    closeDrawer()
                    startActivity(voucherOptionalIntent.get())
                }
            } else {
                ndDigitalVoucherPass.hide()
            }

            ndTickets.setOnClickListener {
                analytics.trackSidemenuTickets()
                closeDrawer()
                TicketUtil.openTicketShop(this@BaseDrawerActivity, null)
            }
            ndFavorites.setOnClickListener {
                analytics.trackSidemenuFavoriten()
                closeDrawer()
                startActivity(Intent(this@BaseDrawerActivity, FavoritesActivity::class.java))
            }
            ndNotifications.setOnClickListener {
                analytics.trackSidemenuMeldungen()
                closeDrawer()
                startActivity(Intent(this@BaseDrawerActivity, NotificationActivity::class.java))
            }
            ndLines.setOnClickListener {
                analytics.trackSidemenuLinien()
                closeDrawer()
                startActivity(Intent(this@BaseDrawerActivity, LinesActivity::class.java))
            }
            ndDisruption.setOnClickListener {
                analytics.trackSidemenuBetriebsinfo()
                closeDrawer()
                startActivity(Intent(this@BaseDrawerActivity, DisruptionActivity::class.java))
            }
            ndRoute.setOnClickListener {
                analytics.trackSidemenuRoute()
                closeDrawer()
                // The route entry starts no activity. It asks uiRepository to switch to the Route
                // screen.
                uiRepository.navigateTo(UiScreen.Route)
            }
            ndMobilityServices.setOnClickListener {
                analytics.trackSidemenuMobilitaetsservice()
                closeDrawer()
                openPartnerActivity()
            }
        }
    }

    /**
     * Also used by the mobility services entry after it closes the drawer.
     */
    fun openPartnerActivity() {
        startActivity(Intent(this, PartnerActivity::class.java))
    }

    /**
     * Each open is reported to analytics before the drawer slides in from the start edge.
     */
    fun openDrawer() {
        analytics.trackSidemenu()
        binding.drawer.openDrawer(GravityCompat.START)
    }

    fun closeDrawer() {
        binding.drawer.closeDrawer(GravityCompat.START)
    }

    fun lockDrawer() {
        binding.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    fun unlockDrawer() {
        binding.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * Called with every value from observeLoggedIn. With true, the entry shows the account title
     * and opens the ticketing help intent. With false, it shows the login title and opens the auth
     * intent. Unlike setupClickListeners, these listeners close the drawer after starting the
     * activity.
     */
    fun updateLoginItem(isLoggedIn: Boolean) {
        with(binding.drawerView) {
            when {
                isLoggedIn -> {
                    ndLogin.title = getString(R.string.sidemenu_button_myaccount)
                    ndLogin.setOnClickListener {
                        analytics.trackSidemenuKonto()
                        startActivity(ticketing.createHelpIntent(this@BaseDrawerActivity))
                        closeDrawer()
                    }
                }

                else -> {
                    ndLogin.title = getString(R.string.sidemenu_button_login)
                    ndLogin.setOnClickListener {
                        analytics.trackSidemenuLogin()
                        startActivity(authentication.createAuthIntent(this@BaseDrawerActivity))
                        closeDrawer()
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_CONTACT -> {
                // A null result or a missing extra falls back to false and leaves the drawer as it
                // is. Only a result carrying EXTRA_CLOSE_DRAWER set to true closes it.
                data?.apply {
                    val closeDrawer = getBooleanExtra("EXTRA_CLOSE_DRAWER", false)
                    if (closeDrawer) {
                        closeDrawer()
                    }
                }
            }
        }

        // Runs for every request code, including REQUEST_CODE_CONTACT, after the drawer check.
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {

        /**
         * Links the service screen started in setupClickListeners to its branch in
         * onActivityResult.
         */
        private const val REQUEST_CODE_CONTACT = 1007
    }
}
