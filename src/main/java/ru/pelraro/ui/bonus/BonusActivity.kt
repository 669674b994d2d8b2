/*
 * Hosts the offline bonus flow in one container. On a fresh start it shows the bonus list if
 * BonusManager reports the terms as accepted, and the welcome screen otherwise; the fragment
 * listener callbacks then move the user onward. The welcome screen is replaced by the list, a
 * bonus detail screen is added over the list on the back stack, and tapping a barcode opens
 * BonusBarcodeActivity. A toolbar home click sends an analytics event for whichever screen is
 * visible, then goes back.
 */
package ru.pelraro.ui.bonus

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.my.mail.R
import kotlinx.android.synthetic.main.bonus_activity.*
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.bonus.BonusManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.bonus.model.Bonus
import ru.pelraro.ui.bonus.model.PromoCode
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "BonusActivity")
class BonusActivity : BaseMailActivity(),
        BonusListFragment.BonusClickListener,
        BonusScreenFragment.BarcodeClickListener, BonusWelcomeFragment.BonusWelcomeClickListener,
        ToolbarManagerResolver {

    companion object {

        private const val FROM_EXTRA = "from_extra"
        private const val BONUS_LIST_FRAGMENT_TAG = "BonusListFragment"
        private const val BONUS_SCREEN_FRAGMENT_TAG = "BonusScreenFragment"
        private const val BONUS_WELCOME_FRAGMENT_TAG = "BonusWelcomeFragment"

        @JvmStatic
        fun createIntent(context: Context, openedFrom: Source): Intent =
                Intent(context, BonusActivity::class.java).apply {
                    // The Source name is lowercased, so PROMO_MAIL is sent as "promo_mail";
                    // onCreate reads it back for the opened-from analytics event.
                    putExtra(FROM_EXTRA, openedFrom.name.toLowerCase())
                }
    }

    /**
     * Assigned in setupToolbar during onCreate; reading it through getToolbarManager before then
     * throws.
     */
    private lateinit var toolbarManager: ToolbarManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bonus_activity)
        setupToolbar()
        setupStatusBar()
        // After recreation the fragment manager restores the existing fragments, so adding one
        // again here would stack a duplicate in the container.
        if (savedInstanceState == null) {
            if (BonusManager.getBonusManager(applicationContext).isTermsAccepted()) {
                addFragment(BonusListFragment(), BONUS_LIST_FRAGMENT_TAG, false)
            } else {
                addFragment(BonusWelcomeFragment(), BONUS_WELCOME_FRAGMENT_TAG, false)
            }
        }

        // Falls back to "unknown" when the activity was started without the extra, that is, not
        // through createIntent.
        MailAppDependencies.analytics(this).sendBonusActivityOpenedAnalytics(intent.getStringExtra(FROM_EXTRA) ?: "unknown")
    }

    override fun overrideTransitionNone() {
    }

    override fun onSeeDiscounts() {
        // Uses replace rather than add, and keeps the list off the back stack, so back from the
        // list leaves the activity instead of returning to the welcome screen.
        replaceFragment(BonusListFragment(), BONUS_LIST_FRAGMENT_TAG, false)
    }

    override fun applyScreenDefaults() {
    }

    override fun showBonusDetails(item: Bonus) {
        // Added over the list and pushed on the back stack under its tag, so back pops only the
        // detail screen and the list underneath shows again.
        addFragment(BonusScreenFragment.newInstance(item), BONUS_SCREEN_FRAGMENT_TAG, true)
    }

    override fun onBarcodeClicked(code: PromoCode) {
        startActivity(BonusBarcodeActivity.createIntent(code, this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // Must run before onBackPressed, because popping the back stack changes which fragment
            // is visible and the wrong screen would be reported.
            trackBackClick()
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun getToolbarManager(): ToolbarManager = toolbarManager

    private fun setupToolbar() {
        toolbar.setTitle(getString(R.string.bonus_offline_toolbar_title))
        toolbarManager = ToolbarConfigurator().setupToolbar(this, toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setHomeAsUpIndicator(toolbarManager.configuration.upIcon)
    }

    private fun setupStatusBar() {
        StatusBarConfigurator.applyDefault(this)
    }

    /**
     * All four animations are fades, covering enter and exit as well as the matching pop
     * transitions when the back stack unwinds.
     */
    private fun addFragment(fragment: Fragment, tag: String, addToStack: Boolean) {
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .add(R.id.container, fragment, tag)
                .apply { if (addToStack) addToBackStack(tag) }
                .commit()
    }

    private fun replaceFragment(fragment: Fragment, tag: String, addToStack: Boolean) {
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.container, fragment, tag)
                .apply { if (addToStack) addToBackStack(tag) }
                .commit()
    }

    private fun trackBackClick() {
        // The detail screen is checked first because it sits over the list in the same container,
        // where the list can still report isVisible. Each branch returns after sending its event,
        // so one click sends at most one event.
        supportFragmentManager.findFragmentByTag(BONUS_SCREEN_FRAGMENT_TAG)?.let {
            val detailFragment = it as BonusScreenFragment?
            if (detailFragment?.isVisible == true) {
                MailAppDependencies.analytics(applicationContext)
                        .sendBonusCardBackButtonClickedAnalytic(
                                detailFragment.bonus.partner.name,
                                CommonDataManager.from(this).mailboxContext.profile.login)
                return
            }
        }
        supportFragmentManager.findFragmentByTag(BONUS_LIST_FRAGMENT_TAG)?.let {
            if (it.isVisible) {
                MailAppDependencies.analytics(applicationContext).sendBonusCrossClickedAnalytic("ListWithBonuses")
                return
            }
        }
        supportFragmentManager.findFragmentByTag(BONUS_WELCOME_FRAGMENT_TAG)?.let {
            if (it.isVisible) {
                MailAppDependencies.analytics(applicationContext).sendBonusCrossClickedAnalytic("WelcomeScreen")
            }
        }
    }

    enum class Source {
        SIDEBAR,
        PROMO_MAIL,
        PROMO_PLATE
    }
}
