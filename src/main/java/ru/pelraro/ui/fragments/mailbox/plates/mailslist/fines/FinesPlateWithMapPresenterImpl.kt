/*
 * Extends the fines plate presenter so that a map must be available for a plate to count as
 * payable, and supplies the static map image URL and the geo link. `isPayable` and
 * `assembleViewModel` share one check: static maps are enabled in the plates config and the meta
 * has coordinates. `formatText` and `getMapUrl` both read the current meta and return an empty
 * string when there is none. The view reports map taps through `showMapAddress` and failed
 * openings through `refreshMap`, and both are logged to analytics.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.ui.fragments.mailbox.plates.MapUrlProvider
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.ClosePlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator

open class FinesPlateWithMapPresenterImpl(
    view: FinesPlateWithMapPresenter.View,
    dataManager: DataManager,
    closePlateDelegate: ClosePlateDelegate,
    configuration: Configuration,
    analytics: MailAppAnalytics,
    googlePayHelper: GooglePayHelper,
    platesNavigator: PlatesNavigator,
    interactorFactory: InteractorFactory
) : FinesPlatePresenterImpl(
    view,
    dataManager,
    closePlateDelegate,
    configuration,
    analytics,
    googlePayHelper,
    platesNavigator,
    interactorFactory
), FinesPlateWithMapPresenter {

    /**
     * Keeps the constructor's view typed as the map view, so that `showMapMessage` can be called
     * on it.
     */
    private val view = view

    /**
     * A meta without coordinates, or with static maps turned off, is never payable here, even when
     * the parent check passes.
     */
    override fun isPayable(meta: MailPaymentsMeta, messageId: String, login: String?) =
        super.isPayable(meta, messageId, login) && meta.isMapAvailable()

    override fun assembleViewModel(meta: MailPaymentsMeta) =
        super.assembleViewModel(meta).copy(isMapPresented = meta.isMapAvailable())

    /**
     * Width and height are the preview's pixel size. With no current meta the result is an empty
     * string.
     */
    override fun formatText(width: Int, height: Int) =
        getCurrentMeta()?.let {
            MapUrlProvider.buildStaticMapUrl(platesConfig.mapUrl,
                    platesConfig.getGoogleMapsKey(), it, width, height)
        }.orEmpty()

    override fun getMapUrl() = getCurrentMeta()?.let { MapUrlProvider.buildGeoUri(it) }.orEmpty()

    override fun showMapAddress(geoUrl: String) {
        // A blank URL, as `getMapUrl` returns when there is no meta, opens nothing, but the click
        // is still counted.
        if (!geoUrl.isBlank()) {
            view.showMapMessage(geoUrl)
        }
        analytics.onMailListFinesMapClicked()
    }

    override fun refreshMap() {
        // Only records the failure. The view has already told the user that no app can open the
        // link.
        analytics.onMailListFinesMapOpeningError()
    }

    private fun MailPaymentsMeta.isMapAvailable() =
        platesConfig.isStaticMapEnabled && MapUrlProvider.hasCoordinates(this)
}
