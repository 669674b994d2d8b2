/*
 * Shows the taxi plate above an opened mail and turns its buttons into platform intents. The
 * delegate is the presenter's view: the presenter, built from the fragment's factory with this
 * delegate at construction, decides when to add the plate, bind the open-app button or launch
 * taxi, store or map screens, while plate clicks go back to the presenter. The plate is found
 * again only by its view tag in the fragment's top container.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi

import android.content.Intent
import android.net.Uri
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.my.mail.R

import ru.pelraro.config.Configuration.TaxiPlateConfig
import ru.pelraro.data.cmd.database.taxi.Address
import ru.pelraro.logic.content.MetaTaxi
import ru.pelraro.logic.content.impl.PlayMarketIntentCreator
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "TaxiDelegate")
class TaxiDelegate(private val fragment: MailViewFragment) : TaxiPresenter.TaxiView {

    private val log = Log.getLog(javaClass)
    
    private val presenter: TaxiPresenter = fragment.presenterFactory.createTaxiPresenter(this, fragment)

    fun isTaxiShown(): Boolean {
        return presenter.isTaxiShown()
    }

    fun requestTaxi() {
        presenter.requestTaxi()
    }

    /**
     * Does nothing when no tagged plate is in the top container.
     */
    fun removeTaxiView() {
        val viewWithTag: View? = findTaxiView()
        if (viewWithTag != null) {
            fragment.getTopContainer().removeView(viewWithTag)
        }
    }

    /**
     * While the open-app button is still gone, the plate's constraints are replaced by those of
     * taxi_view_with_call_btn with an animated transition, then the listener is attached; with no
     * plate present nothing happens.
     */
    override fun bindOpenAppButton() {
        val tv: ConstraintLayout? = findTaxiView()
        if (tv != null) {
            val openApp = tv.findViewById<Button>(R.id.open_taxi_app)
            if (openApp.getVisibility() == View.GONE) {
                showCallButtonLayout(tv)
            }
            openApp.setOnClickListener { presenter.openApp() }
        }
    }

    private fun findTaxiView() = fragment.getTopContainer().findViewWithTag<ConstraintLayout>(TAXI)

    private fun showCallButtonLayout(tv: ConstraintLayout) {
        val buttonVisibleSet = ConstraintSet()
        buttonVisibleSet.clone(tv)
        val constraintSet = ConstraintSet()
        constraintSet.clone(fragment.getContext(), R.layout.taxi_view_with_call_btn)
        TransitionManager.beginDelayedTransition(tv)
        constraintSet.applyTo(tv)
    }

    override fun addTaxiView(address: String) {
        fragment.getTopContainer().addView(createTaxiView(address), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Inflated without a parent, so its size comes from the params in addTaxiView; the tag set
     * here is what findTaxiView looks up.
     */
    private fun createTaxiView(address: String): View {
        val tv = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.taxi_view, null, false)
        tv.tag = TAXI
        with(tv) {
            findViewById<View>(R.id.show_on_map).setOnClickListener { presenter.showOnMap() }
            findViewById<TextView>(R.id.address).text = address
        }
        return tv
    }

    /**
     * A non-empty order template is filled in and opened as a link; otherwise the package's launch
     * intent is used, and when that is null, or there is no activity, nothing starts.
     */
    override fun openTaxi(address: Address, taxi: MetaTaxi, config: TaxiPlateConfig) {
        with(config.templateUrlOrderTaxi) {
            val intent = if (!isNullOrEmpty()) {
                val url = formatUrl(requireNotNull(config.templateUrlOrderTaxi), address, taxi, config.templateOrderParams)
                log.d("Requesting open taxi with url = $url")
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            } else {
                createLaunchIntent(config.packageName)
            }
            if (intent != null) {
                fragment.getActivity()?.startActivity(intent)
            }
        }
    }

    private fun createLaunchIntent(packageName: String): Intent? {
        val packageManager = fragment.getActivity()!!.packageManager
        return packageManager.getLaunchIntentForPackage(packageName)?.apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    /**
     * Falls back to a store intent for the configured package when the market template is empty.
     */
    override fun openApp(address: Address, taxi: MetaTaxi, config: TaxiPlateConfig) {
        with(config.templateUrlOpenMarket) {
            val intent = if (!isNullOrEmpty()) {
                val url = formatUrl(this, address, taxi, config.templateOpenMarketParams)
                log.d("Requesting open app with url = $url")
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            } else {
                PlayMarketIntentCreator(fragment.getContext()).createMarketIntent(config.packageName)
            }
            fragment.getActivity()?.startActivity(intent)
        }
    }

    /**
     * The geo URI with coordinates 0,0 makes the map app search for the address followed by the
     * locale, encoded as one query.
     */
    override fun showOnMap(taxi: MetaTaxi) {
        fragment.getActivity()?.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=${Uri.encode("${taxi.readableAddress}, ${taxi.locale}")}"))
        )
    }

    /**
     * Builds one argument per template param in config order and passes them positionally to
     * String.format, so params [LATITUDE, LONGITUDE] fill two %s with latitude then longitude.
     * With no params the template is returned untouched.
     */
    private fun formatUrl(url: String, address: Address, taxi: MetaTaxi, params: List<TaxiPlateConfig.TemplateParam>): String {
        val args = params.mapTo(mutableListOf()) {
            when (it) {
                TaxiPlateConfig.TemplateParam.ADDRESS -> taxi.readableAddress
                TaxiPlateConfig.TemplateParam.LATITUDE -> address.latitude
                TaxiPlateConfig.TemplateParam.LONGITUDE -> address.longitude
            }
        }
        return if (args.isNotEmpty()) {
            String.format(url, *((args as List<String?>).toTypedArray()))
        } else {
            url
        }
    }

    companion object {
        private const val TAXI = "taxi_tag"
    }

}
