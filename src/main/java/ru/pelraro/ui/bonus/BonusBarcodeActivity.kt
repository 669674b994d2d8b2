/*
 * Shows one PromoCode full screen for scanning. The code arrives as a Parcelable extra set by
 * createIntent; its text goes into text_code and Glide loads its barcode image from barcodeUrl.
 * Before the image loads, onCreate raises the window brightness to maximum and sends an analytics
 * event with the code id, the profile login and the current time. Starting the activity without
 * the extra makes getHeaderInfo throw IllegalStateException inside onCreate.
 */
package ru.pelraro.ui.bonus

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.my.mail.R
import kotlinx.android.synthetic.main.bonus_barcode_activity.*
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.bonus.model.PromoCode
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "BonusBarcodeActivity")
class BonusBarcodeActivity : BaseMailActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bonus_barcode_activity)
        setupToolbar()
        setupStatusBar()
        setMaxBrightness()
        val code = getHeaderInfo()
        text_code.text = code.code
        MailAppDependencies.analytics(applicationContext).bonusOfflineFullscreenBarcode(
                code.id,
                CommonDataManager.from(this).mailboxContext.profile.login,
                System.currentTimeMillis()
        )
        loadBarcode(code.barcodeUrl)
    }

    override fun overrideTransitionNone() {
    }

    fun applyScreenDefaults() {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            // Sent after onBackPressed, with the fixed screen name "BarcodeScreen", on every home
            // click.
            MailAppDependencies.analytics(applicationContext).sendBonusCrossClickedAnalytic("BarcodeScreen")
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun setupToolbar() {
        val toolbarManager = ToolbarConfigurator().setupToolbar(this, toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setHomeAsUpIndicator(toolbarManager.configuration.upIcon)
    }

    private fun setupStatusBar() {
        StatusBarConfigurator.applyDefault(this)
    }

    private fun loadBarcode(url: String) {
        log.d("Loading barcode, url = $url")
        // Glide.with(this) ties the request to this activity's lifecycle, so the load is dropped
        // when the activity is destroyed.
        Glide.with(this)
                .load(url)
                .listener(object : RequestListener<Drawable> {

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        // Returning false lets Glide go on and set the drawable into the barcode
                        // view itself.
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        // A failure is only logged; returning false leaves the rest of the
                        // handling to Glide.
                        log.e("Loading barcode image failed!", e)
                        return false
                    }
                })
                .into(barcode)
    }

    private fun setMaxBrightness() {
        log.d("Setting max brightness...")
        val window = window
        val layoutParams = window.attributes
        // 1f is the top of the 0..1 range and applies to this window only, not to the system
        // brightness setting.
        layoutParams.screenBrightness = 1f
        // The attributes must be assigned back to the window for the changed brightness to take
        // effect.
        window.attributes = layoutParams
    }

    private fun getHeaderInfo(): PromoCode {
        return intent.getParcelableExtra<PromoCode>(BARCODE_URL_EXTRA)
                ?: throw IllegalStateException("Promocode must have been provided, use BonusBarcodeActivity.makeIntent() to launch the activity")
    }

    companion object {

        private const val BARCODE_URL_EXTRA = "barcode_url_extra"

        /**
         * One logger shared by all instances, tagged with this class.
         */
        private val log = Log.getLog(BonusBarcodeActivity::class.java)

        fun createIntent(promoCode: PromoCode, context: Context): Intent = Intent(context, BonusBarcodeActivity::class.java).apply {
            // PromoCode is stored as a Parcelable, and getHeaderInfo reads it back under the same
            // key.
            putExtra(BARCODE_URL_EXTRA, promoCode)
        }
    }
}
