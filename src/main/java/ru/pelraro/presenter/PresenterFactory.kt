/*
 * Declares one creation call per screen presenter, so screens get presenters by handing in their
 * view and collaborators instead of wiring dependencies themselves. Through
 * DynamicFeaturePresenterFactory it also covers the scanner presenter, so a single implementation
 * serves both. Nothing in the interface requires the calls to run in any order, and each takes the
 * view, listener or delegate that the new presenter works with.
 */
package ru.pelraro.presenter

import android.content.Context

import ru.pelraro.attachments.AddAttachmentsPresenter
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.impl.EditOperation
import ru.pelraro.marusia.MarusiaPresenter
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.account.AccountChooserPresenter
import ru.pelraro.ui.account.label.AccountLabelPresenter
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.presenter.AddressBookPresenter
import ru.pelraro.ui.addressbook.presenter.ContactCardPresenter
import ru.pelraro.ui.bonus.presenter.BonusSectionPresenter
import ru.pelraro.ui.cloud.presenter.CloudSectionPresenter
import ru.pelraro.ui.folder.chooser.presenter.FolderChooserPresenter
import ru.pelraro.ui.folder.settings.presenter.FoldersSettingsPresenter
import ru.pelraro.ui.fragments.mailbox.MailMessageContentProvider
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches.AttachesPreviewListPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiPresenter
import ru.pelraro.ui.mytarget.presenter.MyTargetAdsPresenter
import ru.pelraro.ui.paymentsection.PaymentsSectionPresenter
import ru.pelraro.ui.photos.ImageViewerPresenter
import ru.pelraro.ui.popup.accs.AccountsPopupPresenter
import ru.pelraro.ui.popup.email.NewEmailPopupPresenter
import ru.pelraro.ui.portal.presenter.MailPortalPresenter
import ru.pelraro.ui.portal.promo.PortalOptionPresenter
import ru.pelraro.ui.presentation.OperationConfirmPresenter
import ru.pelraro.ui.presenter.BottomAppBarPresenter

/**
 * Extends DynamicFeaturePresenterFactory, so any implementation must also supply
 * createScannerFeaturePresenter.
 */
interface PresenterFactory : DynamicFeaturePresenterFactory {

    fun createAddAttachmentsPresenter(view: AddAttachmentsPresenter.View): AddAttachmentsPresenter

    fun createMarusiaPresenter(view: MarusiaPresenter.View): MarusiaPresenter

    /**
     * Takes an AccountSelectionListener alongside the view, and createAccountsPopupPresenter takes
     * the same listener type.
     */
    fun createAccountChooserPresenter(
        view: AccountChooserPresenter.View,
        selectionListener: AccountSelectionListener
    ): AccountChooserPresenter

    fun createAccountLabelPresenter(view: AccountLabelPresenter.View): AccountLabelPresenter

    fun createAddressBookPresenter(
        view: AddressBookPresenter.View,
        permissionsDelegate: AddressBookPresenter.PermissionsDelegate
    ): AddressBookPresenter

    /**
     * Besides the view, receives the ContactInfo that the card presenter is created with.
     */
    fun createContactCardPresenter(
        view: ContactCardPresenter.View,
        contact: ContactInfo
    ): ContactCardPresenter

    fun createBonusSectionPresenter(view: BonusSectionPresenter.View): BonusSectionPresenter

    /**
     * Unlike the other creation calls, this one takes a Context as an explicit argument.
     */
    fun createCloudSectionPresenter(
        view: CloudSectionPresenter.View,
        context: Context
    ): CloudSectionPresenter

    fun createFolderChooserPresenter(
        view: FolderChooserPresenter.View,
        analytics: FolderChooserPresenter.Analytics
    ): FolderChooserPresenter

    fun createFoldersSettingsPresenter(view: FoldersSettingsPresenter.View): FoldersSettingsPresenter

    /**
     * Takes no view, only a SmartReplyLoadedListener as its one argument.
     */
    fun createFastReplyPresenter(listener: FastReplyPresenter.SmartReplyLoadedListener): FastReplyPresenter

    /**
     * The only creation call here that takes no arguments at all.
     */
    fun createAttachesPreviewListPlatePresenter(): AttachesPreviewListPlatePresenter

    /**
     * Takes a TaxiView and a MailMessageContentProvider, and it is the only call here that uses
     * the content provider type.
     */
    fun createTaxiPresenter(
        view: TaxiPresenter.TaxiView,
        contentProvider: MailMessageContentProvider
    ): TaxiPresenter

    fun createMyTargetAdsPresenter(view: MyTargetAdsPresenter.View): MyTargetAdsPresenter

    fun createPaymentsSectionPresenter(view: PaymentsSectionPresenter.View): PaymentsSectionPresenter

    /**
     * Besides the view and the UriProvider, takes an instance string passed in by the caller.
     */
    fun createImageViewerPresenter(
        view: ImageViewerPresenter.View,
        uriProvider: ImageViewerPresenter.UriProvider,
        instance: String
    ): ImageViewerPresenter

    fun createAccountsPopupPresenter(
        view: AccountsPopupPresenter.View,
        listener: AccountSelectionListener
    ): AccountsPopupPresenter

    fun createNewEmailPopupPresenter(view: NewEmailPopupPresenter.View): NewEmailPopupPresenter

    /**
     * Takes only an AccessibilityErrorDelegate and no view.
     */
    fun createMailPortalPresenter(delegate: AccessibilityErrorDelegate): MailPortalPresenter

    fun createPortalOptionPresenter(view: PortalOptionPresenter.View): PortalOptionPresenter

    /**
     * Receives the EditOperation and an isConfirmRequired flag along with the view.
     */
    fun createOperationConfirmPresenter(
        view: OperationConfirmPresenter.View,
        editOp: EditOperation,
        isConfirmRequired: Boolean
    ): OperationConfirmPresenter

    fun createBottomAppBarPresenter(view: BottomAppBarPresenter.View): BottomAppBarPresenter

    /**
     * Has the same parameter and return types as createAddressBookPresenter, so the two can be
     * told apart only by name, and callers must pick one explicitly.
     */
    fun createAddressBookPresenterAlt(
        view: AddressBookPresenter.View,
        permissionsDelegate: AddressBookPresenter.PermissionsDelegate
    ): AddressBookPresenter
}
