/*
 * Builds every UI presenter the app asks for through the PresenterFactory interface, wiring each
 * one to collaborators that the factory receives once in its constructor. Each create method
 * constructs a new presenter on every call and keeps no reference to it, so callers own the result
 * and its lifetime. The shared InteractorFactory goes to every presenter, while analytics,
 * DataManager, configuration and the feature managers go only to those that take them. Values such
 * as configuration sections, the portal flag and the current login are read when the presenter is
 * built, not when it later runs.
 */
package ru.pelraro.presenter

import android.app.Activity
import android.content.Context

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.attachments.AddAttachmentsPresenter
import ru.pelraro.attachments.AddAttachmentsPresenterImpl
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.dynamicfeature.DynamicFeatureRepository
import ru.pelraro.dynamicfeature.installer.DynamicFeaturePresenter
import ru.pelraro.dynamicfeature.scanner.ScannerFeaturePresenter
import ru.pelraro.dynamicfeature.scanner.ScannerFeaturePresenterImpl
import ru.pelraro.dynamicfeature.scanner.ScannerNavigator
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.bonus.BonusManager
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.AppCloudInfoProvider
import ru.pelraro.logic.content.impl.EditOperation
import ru.pelraro.logic.share.impl.IntentProcessorFactory
import ru.pelraro.marusia.MarusiaPresenter
import ru.pelraro.marusia.MarusiaPresenterImpl
import ru.pelraro.portal.PortalManager
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.account.AccountChooserPresenter
import ru.pelraro.ui.account.AccountChooserPresenterImpl
import ru.pelraro.ui.account.label.AccountLabelPresenter
import ru.pelraro.ui.account.label.AccountLabelPresenterImpl
import ru.pelraro.ui.addressbook.interactor.factory.AddressBookInteractorFactoryImpl
import ru.pelraro.ui.addressbook.interactor.factory.SelectPhoneInteractorFactoryImpl
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.presenter.AddressBookPresenter
import ru.pelraro.ui.addressbook.presenter.AddressBookPresenterImpl
import ru.pelraro.ui.addressbook.presenter.ContactCardPresenter
import ru.pelraro.ui.addressbook.presenter.ContactCardPresenterImpl
import ru.pelraro.ui.bonus.presenter.BonusSectionPresenter
import ru.pelraro.ui.bonus.presenter.BonusSectionPresenterImpl
import ru.pelraro.ui.cloud.presenter.CloudSectionPresenter
import ru.pelraro.ui.cloud.presenter.CloudSectionPresenterImpl
import ru.pelraro.ui.folder.chooser.presenter.FolderChooserPresenter
import ru.pelraro.ui.folder.chooser.presenter.FolderChooserPresenterImpl
import ru.pelraro.ui.folder.settings.presenter.FoldersSettingsPresenter
import ru.pelraro.ui.folder.settings.presenter.FoldersSettingsPresenterImpl
import ru.pelraro.ui.fragments.mailbox.MailMessageContentProvider
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches.AttachesPreviewListPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches.AttachesPreviewListPlatePresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiAnalyticDelegateImpl
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiPresenter
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiPresenterImpl
import ru.pelraro.ui.mytarget.presenter.MyTargetAdsPresenter
import ru.pelraro.ui.mytarget.presenter.MyTargetAdsPresenterImpl
import ru.pelraro.ui.paymentsection.PaymentsSectionPresenter
import ru.pelraro.ui.paymentsection.PaymentsSectionPresenterImpl
import ru.pelraro.ui.photos.ImageViewerPresenter
import ru.pelraro.ui.photos.ImageViewerPresenterImpl
import ru.pelraro.ui.popup.accs.AccountsPopupPresenter
import ru.pelraro.ui.popup.accs.AccountsPopupPresenterImpl
import ru.pelraro.ui.popup.email.NewEmailPopupPresenter
import ru.pelraro.ui.popup.email.NewEmailPopupPresenterImpl
import ru.pelraro.ui.portal.presenter.MailPortalPresenter
import ru.pelraro.ui.portal.presenter.MailPortalPresenterImpl
import ru.pelraro.ui.portal.promo.PortalOptionPresenter
import ru.pelraro.ui.portal.promo.PortalOptionPresenterImpl
import ru.pelraro.ui.presentation.OperationConfirmPresenter
import ru.pelraro.ui.presentation.OperationConfirmPresenterImpl
import ru.pelraro.ui.presenter.BottomAppBarPresenter
import ru.pelraro.ui.presenter.BottomAppBarPresenterImpl
import ru.pelraro.ui.webview.AttachNavigatorImpl
import ru.pelraro.utils.Locator
import ru.pelraro.utils.TimeUtils

/**
 * Holds only constructor-supplied dependencies and never reassigns them, so calls may come in any
 * order and repeated calls need no setup between them. Presenters built here may keep the activity
 * through helpers such as AttachNavigatorImpl, so they should not outlive it.
 */
class PresenterFactoryImpl(
        private val activity: Activity,
        private val interactorFactory: InteractorFactory,
        private val analytics: MailAppAnalytics,
        private val dataManager: DataManager,
        private val configurationRepository: ConfigurationRepository,
        private val dynamicFeatureRepository: DynamicFeatureRepository,
        private val scannerFeatureNavigator: ScannerNavigator,
        private val bonusManager: BonusManager,
        private val portalManager: PortalManager,
        private val featureSupportProvider: FeatureSupportProvider
) : PresenterFactory {
    /**
     * The listener and the shared interactor factory are passed straight through; the factory
     * keeps nothing from the call.
     */
    override fun createFastReplyPresenter(listener: FastReplyPresenter.SmartReplyLoadedListener): FastReplyPresenter {
        return FastReplyPresenterImpl(listener, interactorFactory)
    }

    override fun createPaymentsSectionPresenter(view: PaymentsSectionPresenter.View): PaymentsSectionPresenter {
        return PaymentsSectionPresenterImpl(view, interactorFactory)
    }

    /**
     * A new AttachNavigatorImpl is made for each presenter from the factory's activity. The
     * presenter receives the value configurationRepository.configuration returns at this moment,
     * not the repository.
     */
    override fun createAttachesPreviewListPlatePresenter(): AttachesPreviewListPlatePresenter {
        return AttachesPreviewListPlatePresenterImpl(
                interactorFactory,
                AttachNavigatorImpl(activity),
                analytics,
                configurationRepository.configuration,
                dataManager
        )
    }

    /**
     * IntentProcessorFactory is given the application context rather than the activity, so the
     * intent processor built for this presenter does not receive the activity from this call.
     */
    override fun createAddAttachmentsPresenter(view: AddAttachmentsPresenter.View): AddAttachmentsPresenter {
        return AddAttachmentsPresenterImpl(view, interactorFactory, IntentProcessorFactory.create(activity.applicationContext))
    }

    /**
     * Only the accountsPopupConfig section of the configuration is handed over, read once at
     * creation.
     */
    override fun createAccountsPopupPresenter(view: AccountsPopupPresenter.View, accountsSelectionListener: AccountSelectionListener): AccountsPopupPresenter {
        return AccountsPopupPresenterImpl(
                interactorFactory,
                view,
                dataManager,
                accountsSelectionListener,
                configurationRepository.configuration.accountsPopupConfig,
                analytics
        )
    }

    override fun createAccountChooserPresenter(
            view: AccountChooserPresenter.View,
            accountsSelectionListener: AccountSelectionListener
    ): AccountChooserPresenter {
        return AccountChooserPresenterImpl(view, accountsSelectionListener, interactorFactory)
    }

    override fun createMarusiaPresenter(view: MarusiaPresenter.View): MarusiaPresenter {
        return MarusiaPresenterImpl(view, analytics, interactorFactory)
    }

    /**
     * The view is typed as the generic DynamicFeaturePresenter.View, but the result is the
     * scanner-specific presenter. The scanner provider is read from the dynamic feature repository
     * at creation and passed with the scanner navigator.
     */
    override fun createScannerFeaturePresenter(view: DynamicFeaturePresenter.View): ScannerFeaturePresenter {
        return ScannerFeaturePresenterImpl(
                interactorFactory, view, dynamicFeatureRepository.scannerProvider, analytics, scannerFeatureNavigator)
    }

    /**
     * The analytics parameter shadows the factory's MailAppAnalytics field, so this presenter gets
     * the caller's FolderChooserPresenter.Analytics. Unlike the section-based presenters, it
     * receives the whole configurationRepository rather than a configuration value.
     */
    override fun createFolderChooserPresenter(
            view: FolderChooserPresenter.View, analytics: FolderChooserPresenter.Analytics): FolderChooserPresenter {
        return FolderChooserPresenterImpl(interactorFactory, view, analytics, configurationRepository)
    }

    override fun createFoldersSettingsPresenter(view: FoldersSettingsPresenter.View): FoldersSettingsPresenter {
        // Here the field is not shadowed, so the app-wide MailAppAnalytics is passed.
        return FoldersSettingsPresenterImpl(interactorFactory, view, analytics, configurationRepository)
    }

    override fun createCloudSectionPresenter(view: CloudSectionPresenter.View, context: Context): CloudSectionPresenter {
        // The AppCloudInfoProvider is built from the caller's context argument, not from the
        // factory's activity.
        return CloudSectionPresenterImpl(interactorFactory, view, analytics, AppCloudInfoProvider(context), dataManager)
    }

    override fun createTaxiPresenter(
            view: TaxiPresenter.TaxiView,
            contentProvider: MailMessageContentProvider
    ): TaxiPresenter {
        // The analytics delegate gets a fresh TimeUtils.Time and the same contentProvider that the
        // presenter receives, so both read message content from one source. A new delegate is made
        // per presenter and is not shared between calls.
        val analyticDelegate = TaxiAnalyticDelegateImpl(TimeUtils.Time(), contentProvider, analytics)
        return TaxiPresenterImpl(
                view,
                configurationRepository,
                contentProvider,
                analyticDelegate,
                interactorFactory
        )
    }

    override fun createOperationConfirmPresenter(
            view: OperationConfirmPresenter.View,
            operation: EditOperation,
            checked: Boolean): OperationConfirmPresenter {
        // The operation and the initial checked state are forwarded unchanged; nothing here
        // validates them.
        return OperationConfirmPresenterImpl(interactorFactory, view, operation, checked)
    }

    override fun createBottomAppBarPresenter(view: BottomAppBarPresenter.View): BottomAppBarPresenter {
        // Like the attachments plate, this presenter gets the configuration value read at creation
        // time.
        return BottomAppBarPresenterImpl(interactorFactory, view, configurationRepository.configuration)
    }

    override fun createAccountLabelPresenter(view: AccountLabelPresenter.View): AccountLabelPresenter {
        return AccountLabelPresenterImpl(interactorFactory, view)
    }

    override fun createBonusSectionPresenter(view: BonusSectionPresenter.View): BonusSectionPresenter {
        // The bonus manager from the constructor is shared by every bonus section presenter this
        // factory creates.
        return BonusSectionPresenterImpl(interactorFactory, analytics, view, bonusManager)
    }

    override fun createNewEmailPopupPresenter(view: NewEmailPopupPresenter.View): NewEmailPopupPresenter {
        // isPortalEnabled() is evaluated once here and passed as a Boolean, so a presenter built
        // while the portal is off keeps seeing false even if the setting changes later. The
        // newEmailPopupConfig section is likewise read at creation.
        return NewEmailPopupPresenterImpl(interactorFactory,
                view,
                analytics,
                dataManager,
                configurationRepository.configuration.newEmailPopupConfig,
                featureSupportProvider,
                portalManager.isPortalEnabled()
        )
    }

    override fun createMyTargetAdsPresenter(view: MyTargetAdsPresenter.View): MyTargetAdsPresenter {
        // Only the application context is passed, so this presenter receives no reference to the
        // activity from this call.
        return MyTargetAdsPresenterImpl(interactorFactory, view, activity.applicationContext)
    }

    override fun createPortalOptionPresenter(view: PortalOptionPresenter.View): PortalOptionPresenter {
        // Takes the same three collaborators as the account label presenter plus the app-wide
        // analytics.
        return PortalOptionPresenterImpl(interactorFactory, view, analytics)
    }

    override fun createMailPortalPresenter(errorDelegate: AccessibilityErrorDelegate): MailPortalPresenter {
        // No view is passed here; the caller's AccessibilityErrorDelegate is the only per-call
        // input.
        return MailPortalPresenterImpl(interactorFactory, errorDelegate)
    }

    override fun createImageViewerPresenter(
            view: ImageViewerPresenter.View, uriProvider: ImageViewerPresenter.UriProvider, url: String
    ): ImageViewerPresenter {
        // The ImageLoaderRepository is located through the activity on every call, and the loader
        // is chosen for the login current at that moment. For example, if the user switches
        // accounts after the viewer opens, this presenter keeps the loader for the earlier login.
        val loader = Locator.locate(activity, ImageLoaderRepository::class.java).getImageLoader(dataManager.getCurrentLogin())
        // The url argument is passed first and unchanged, so it is not checked for being empty.
        return ImageViewerPresenterImpl(url, loader, view, uriProvider, interactorFactory)
    }

    override fun createAddressBookPresenter(view: AddressBookPresenter.View,
                                            delegate: AddressBookPresenter.PermissionsDelegate
                                            ): AddressBookPresenter {

        // The shared interactor factory is wrapped in AddressBookInteractorFactoryImpl. This is
        // the only difference from the Alt variant below, which builds the same presenter class.
        return AddressBookPresenterImpl(AddressBookInteractorFactoryImpl(interactorFactory), view, delegate)
    }

    override fun createAddressBookPresenterAlt(view: AddressBookPresenter.View, delegate: AddressBookPresenter.PermissionsDelegate): AddressBookPresenter {
        // The same AddressBookPresenterImpl is built with SelectPhoneInteractorFactoryImpl
        // wrapping the interactor factory. View and permissions delegate are handled exactly as in
        // the main variant.
        return AddressBookPresenterImpl(SelectPhoneInteractorFactoryImpl(interactorFactory), view, delegate)
    }

    override fun createContactCardPresenter(view: ContactCardPresenter.View, contactInfo: ContactInfo): ContactCardPresenter {
        // The contactInfo given by the caller is passed as is, so the card shows the contact the
        // caller already holds rather than one loaded here.
        return ContactCardPresenterImpl(view, interactorFactory, contactInfo)
    }
}
