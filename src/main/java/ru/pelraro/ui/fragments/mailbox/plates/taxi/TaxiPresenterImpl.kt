/*
 * Shows a taxi plate for the open mail message and sends a tap to an installed taxi app or to its
 * market page. requestTaxi shows the address. When some plate config covers the message locale, it
 * also asks the interactor to resolve app states. Each result on resolveStateChannel is kept in
 * lastResult and may bind the open-app button. openApp asks the interactor to check installation
 * again, and its answer on stillInstalledChannel is handled together with lastResult, so a resolve
 * result must arrive first.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.MetaTaxi
import ru.pelraro.logic.plates.taxi.AppAccessibility
import ru.pelraro.logic.plates.taxi.Result
import ru.pelraro.march.channel.observe
import ru.pelraro.ui.fragments.mailbox.MailMessageContentProvider
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "TaxiPresenterImpl")
class TaxiPresenterImpl(private val view: TaxiPresenter.TaxiView,
                        private val configurationRepository: ConfigurationRepository,
                        private val contentProvider: MailMessageContentProvider,
                        private val analytics: TaxiAnalyticDelegate,
                        interactorFactory: InteractorFactory) : TaxiPresenter {
    private val interactor = interactorFactory.createTaxiInteractor()
    /**
     * Latest resolve result. handleResult reads its to with !!, so this must be set before an
     * installation answer is handled.
     */
    private var lastResult: Result? = null

    init {
        interactor.resolveStateChannel.observe {
            updateResult(it)
        }
        interactor.stillInstalledChannel.observe {
            handleResult(it)
        }
    }

    private val plateConfigs = configurationRepository.configuration.taxiPlateConfigs

    /**
     * Read from the current message on each access, so messageContent must be non-null by then or
     * the call throws.
     */
    private val taxiMeta: MetaTaxi
        get() = contentProvider.messageContent!!.taxiMeta
    private val contentId: String
        get() = contentProvider.messageContent!!.id
    /**
     * Throws NoSuchElementException when no plate config has the package, so each package the
     * interactor reports must be in the configuration.
     */
    private fun findPlateConfig(appPackageName: String) = plateConfigs.first { it.packageName == appPackageName }

    /**
     * False when there is no message content or it has no taxi meta; otherwise the configuration
     * flag decides.
     */
    override fun isTaxiShown(): Boolean {
        return if (contentProvider.messageContent?.taxiMeta == null) false else
                configurationRepository.configuration.isTaxiPlateEnabled
    }

    override fun showOnMap() {
        analytics.showOnMapClicked()
        view.showOnMap(taxiMeta)
    }

    override fun openApp() {
        interactor.checkStillInstalled(contentId, taxiMeta, templatesMap)
    }

    protected fun updateResult(appsResult: Result) {
        lastResult = appsResult
        notifyAvailability()
    }

    /**
     * An installed app wins over a market entry; if the result has neither, nothing happens.
     */
    protected fun handleResult(appsResult: Result) {
        val installedApp = findInstalledApp(appsResult)
        when {
            installedApp != null -> {
                analytics.openInstalledApp()
                view.openTaxi(lastResult?.to!!, taxiMeta, findPlateConfig(installedApp))
            }
            else -> {
                val goToMarketApp = findMarketApp(appsResult)
                if (goToMarketApp != null) {
                    analytics.goToMarket()
                    view.openApp(lastResult?.to!!, taxiMeta, findPlateConfig(goToMarketApp))
                }
            }
        }
    }

    // Shows the open-app button once an address is known and some app is installed or available in the market
    private fun notifyAvailability() {
        lastResult?.let { result ->
            if (!result.hasAddress) return

            if (findInstalledApp(result) != null || findMarketApp(result) != null) {
                analytics.openAppButtonShown()
                view.bindOpenAppButton()
            }
        }
    }

    override fun requestTaxi() {
        view.addTaxiView(taxiMeta.readableAddress)
        // Plates are resolved only when some config lists the message locale, but the view is
        // added and the shown event is sent either way.
        if (hasLocaleSupport()) {
            loadPlates()
        }
        analytics.taxiPlateShown()
    }

    private fun hasLocaleSupport(): Boolean {
        return plateConfigs.any { plateConfig ->
            plateConfig.locales.contains(taxiMeta.locale)
        }
    }

    private fun loadPlates() {
        interactor.resolveTaxiAppState(contentId, taxiMeta, templatesMap)
    }

    /**
     * Built anew on each access in plateConfigs order, mapping each package to whether its order
     * template URL is non-empty; e.g. A with a URL and B with an empty one give {A=true, B=false}.
     */
    private val templatesMap: LinkedHashMap<String, Boolean>
        get() = LinkedHashMap<String, Boolean>().apply {
            plateConfigs.forEach { plateConfig ->
                val packageName = plateConfig.packageName
                val isExistTemplate = plateConfig.templateUrlOrderTaxi.isNotEmpty()
                put(packageName, isExistTemplate)
            }
        }

    /**
     * Takes the first entry, in the result's iteration order, that is installed and whose plate
     * config lists the message locale, so apps for other locales are skipped.
     */
    private fun findInstalledApp(appsResult: Result): String? {
        val installedApp = appsResult.appsAccessibility.entries.firstOrNull {
            it.value == AppAccessibility.APP_INSTALLED && findPlateConfig(it.key).locales.contains(taxiMeta.locale)
        }?.key
        return installedApp
    }

    private fun findMarketApp(result: Result): String? {
        return result.appsAccessibility.entries.firstOrNull {
            it.value == AppAccessibility.GO_TO_MARKET && findPlateConfig(it.key).locales.contains(taxiMeta.locale)
        }?.key
    }

}
