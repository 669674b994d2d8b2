/*
 * Declares factory methods for the interactors that screens use. The dynamic feature factory
 * method is inherited through the parent interface. Most methods take no arguments. A few take the
 * data their interactor needs: a contact, an image path with its loader, or an edit operation with
 * a progress option. Callers get interactors only through these methods and program against the
 * returned interfaces.
 */
package ru.pelraro.interactor

import ru.pelraro.attachments.AddAttachmentsInteractor
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.logic.content.impl.EditOperation
import ru.pelraro.marusia.MarusiaInteractor
import ru.pelraro.ui.addressbook.interactor.AddressBookInteractor
import ru.pelraro.ui.addressbook.interactor.ContactInfoInteractor
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.cloud.interactor.CloudSectionInteractor
import ru.pelraro.ui.folder.chooser.interactor.FolderChooserInteractor
import ru.pelraro.ui.folder.settings.interactor.FoldersSettingsInteractor
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyInteractor
import ru.pelraro.ui.fragments.mailbox.plates.PaymentMetaInteractor
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiInteractor
import ru.pelraro.ui.paymentsection.PaymentsSectionInteractor
import ru.pelraro.ui.photos.ImageViewerInteractor
import ru.pelraro.ui.portal.interactor.MailPortalInteractor
import ru.pelraro.ui.portal.promo.PortalSectionInteractor
import ru.pelraro.ui.presentation.OperationConfirmInteractor
import ru.pelraro.ui.webview.AttachmentsInteractor

interface InteractorFactory : DynamicFeatureInteractorFactory {

    fun createContactInfoInteractor(contact: ContactInfo): ContactInfoInteractor

    /**
     * The path names the image to show, and the loader is passed in by the caller.
     */
    fun createImageViewerInteractor(path: String, imageLoader: ImageLoader): ImageViewerInteractor

    /**
     * showProgress is passed along with the edit operation to be confirmed.
     */
    fun createOperationConfirmInteractor(
            operation: EditOperation, showProgress: Boolean): OperationConfirmInteractor

    fun createFastReplyInteractor(): FastReplyInteractor

    fun createPaymentsSectionInteractor(): PaymentsSectionInteractor

    fun createAttachmentsInteractor(): AttachmentsInteractor

    fun createLoadAccountsInteractor(): LoadAccountsInteractor

    fun createFolderChooserInteractor(): FolderChooserInteractor

    fun createFoldersSettingsInteractor(): FoldersSettingsInteractor

    fun createAddAttachmentsInteractor(): AddAttachmentsInteractor

    fun createCloudSectionInteractor(): CloudSectionInteractor

    fun createTaxiInteractor(): TaxiInteractor

    fun createUnreadMessagesStateInteractor(): UnreadMessagesStateInteractor

    /**
     * Returns the interactor that publishes account info and needs stopObserving or its destroy
     * step to stop updates.
     */
    fun createCurrentAccountStateInteractor(): CurrentAccountStateInteractor

    fun createMostPriorityContactsInteractor(): MostPriorityContactsInteractor

    /**
     * Returns the interactor whose loadAds outcome arrives on its loading channel.
     */
    fun createCrossPromoInteractor(): CrossPromoInteractor

    fun createPaymentMetaInteractor(): PaymentMetaInteractor

    fun createMarusiaInteractor(): MarusiaInteractor

    fun createPortalSectionInteractor(): PortalSectionInteractor

    fun createMailPortalInteractor(): MailPortalInteractor

    fun createAddressBookInteractor(): AddressBookInteractor

    /**
     * Two methods return AddressBookInteractor, and the shown code gives no difference between
     * them.
     */
    fun createSecondAddressBookInteractor(): AddressBookInteractor
}
