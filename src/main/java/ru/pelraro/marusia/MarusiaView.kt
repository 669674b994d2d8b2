/*
 * Android view side of the Marusia option: it adds an option item to a settings section, shows or
 * hides a progress dialog, reports errors and opens Marusia through the portal kit. It creates its
 * presenter with itself, so presenter callbacks arrive here. The progress dialog is looked up by
 * tag, created on demand and cached in a field.
 */
package ru.pelraro.marusia

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.portal.DualModeService
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.kit.PortalKitHelper
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.dialogs.CircleProgressDialogFragment
import ru.pelraro.ui.fragments.adapter.AccountSettingsSection
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.adapter.OptionSection
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.util.reporter.AppReporter

class MarusiaView (
    private val activity: FragmentActivity,
    private val dataManager: DataManager,
    presenterFactory: PresenterFactory,
    private val portalManager: PortalManager
    ) : MarusiaPresenter.View {

    private var sectionHolder: SectionHolder? = null

    private val presenter = presenterFactory.createMarusiaPresenter(this)

    private var progressDialog: DialogFragment? = null

    fun showSection(sectionHolder: SectionHolder) {
        // Picks up a dialog the fragment manager already holds under the tag, such as one it
        // restored, so a second one is not added on top.
        if(progressDialog == null) {
            progressDialog = activity.supportFragmentManager.findFragmentByTag(PROGRESS_DIALOG_TAG) as? DialogFragment
        }
        this.sectionHolder = sectionHolder

        val optionItem = OptionItemInfoFactoryCreator.create(activity).createMarusiaItem { presenter.onOpenClicked() }
        val section: OptionSection<OptionsAdapter.OptionItemInfo> = AccountSettingsSection(activity, listOf(optionItem))

        sectionHolder.addSection(section)

        if(isMarusiaEnabled()) {
            sectionHolder.removeSection(section)
        } else {
            sectionHolder.updateSection(section)
        }
    }

    /**
     * True only when the feature checker enables MARUSIA for this activity and the service mode
     * resolver does not accept the MARUSIA dual-mode service.
     */
    private fun isMarusiaEnabled(): Boolean {
        return dataManager.getFeatureChecker().isEnabled(MailFeature.MARUSIA, activity) &&
                !portalManager.getServiceModeResolver().accepts(DualModeService.MARUSIA)
    }

    override fun setProgressVisible(visible: Boolean) {
        if(visible) {
            // Reuses the cached dialog or creates a CircleProgressDialogFragment and stores it in
            // the field; the local name shadows that field.
            val progressDialog = progressDialog ?: CircleProgressDialogFragment().apply { progressDialog = this}

            // Repeated true values do not add the same fragment twice.
            if(!progressDialog.isAdded) {
                activity.supportFragmentManager.beginTransaction().add(progressDialog, PROGRESS_DIALOG_TAG).commit()
            }
        } else {
            // Does nothing when no dialog was ever found or created.
            progressDialog?.dismiss()
        }
    }

    override fun showError(message: Int) {
        AppReporter.getInstance(activity)
            .createBuilder()
            .withMessage(message)
            .asError()
            .show()
    }

    override fun openMarusia() {
        // The module id comes from a string resource and is handed to PortalKitHelper to open
        // Marusia as a single app.
        val marusiaId = activity.getString(R.string.marusia_module_adapter_id)
        val portalKitHelper = PortalKitHelper
        portalKitHelper.openSingleApp(activity, marusiaId)
    }

    companion object {
        /**
         * The same tag is used for the lookup in showSection and for the add in
         * setProgressVisible, which is what lets them find each other's dialog.
         */
        private const val PROGRESS_DIALOG_TAG = "progress_dialog_tag"
    }
}
