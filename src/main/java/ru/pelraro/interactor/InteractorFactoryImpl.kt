/*
 * Builds the interactor objects that the UI layer asks for, with one method for each entry of the
 * InteractorFactory interface. Every method calls the obtainer with a Class token of the concrete
 * implementation and a lambda that builds that implementation. The scanner case also passes a key
 * string. The lambda draws on the collaborators held in the constructor, so those are shared
 * across all interactors made here. Per-call arguments, such as an image URL, an edit operation or
 * a contact, are captured only by the lambda of that one call.
 */
package ru.pelraro.interactor

import android.content.ContentResolver

import com.google.android.play.core.splitinstall.SplitInstallManager

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.attachments.AddAttachmentsInteractor
import ru.pelraro.attachments.AddAttachmentsInteractorImpl
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.Configuration
import ru.pelraro.dynamicfeature.DynamicFeatureRepository
import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractor
import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractorImpl
import ru.pelraro.dynamicfeature.scanner.ScannerFeatureAccessor
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.impl.EditOperation
import ru.pelraro.logic.mytarget.MyTargetAdsManager
import ru.pelraro.logic.paymentcenter.PaymentCenterManager
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfoProvider
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.marusia.MarusiaInteractor
import ru.pelraro.marusia.MarusiaInteractorImpl
import ru.pelraro.permissions.PermissionManager
import ru.pelraro.portal.PortalManager
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.addressbook.interactor.AddressBookInteractor
import ru.pelraro.ui.addressbook.interactor.AddressBookInteractorImpl
import ru.pelraro.ui.addressbook.interactor.ContactInfoInteractor
import ru.pelraro.ui.addressbook.interactor.ContactInfoInteractorImpl
import ru.pelraro.ui.addressbook.interactor.SelectPhoneInteractorImpl
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.cloud.interactor.CloudSectionInteractor
import ru.pelraro.ui.cloud.interactor.CloudSectionInteractorImpl
import ru.pelraro.ui.folder.chooser.interactor.FolderChooserInteractor
import ru.pelraro.ui.folder.chooser.interactor.FolderChooserInteractorImpl
import ru.pelraro.ui.folder.settings.interactor.FoldersSettingsInteractor
import ru.pelraro.ui.folder.settings.interactor.FoldersSettingsInteractorImpl
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyInteractor
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyInteractorImpl
import ru.pelraro.ui.fragments.mailbox.plates.PaymentMetaInteractor
import ru.pelraro.ui.fragments.mailbox.plates.PaymentMetaInteractorImpl
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiInteractor
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiInteractorImpl
import ru.pelraro.ui.paymentsection.PaymentsSectionInteractor
import ru.pelraro.ui.paymentsection.PaymentsSectionInteractorImpl
import ru.pelraro.ui.photos.ImageViewerInteractor
import ru.pelraro.ui.photos.ImageViewerInteractorImpl
import ru.pelraro.ui.portal.interactor.MailPortalInteractor
import ru.pelraro.ui.portal.interactor.MailPortalInteractorImpl
import ru.pelraro.ui.portal.promo.PortalSectionInteractor
import ru.pelraro.ui.portal.promo.PortalSectionInteractorImpl
import ru.pelraro.ui.presentation.OperationConfirmInteractor
import ru.pelraro.ui.presentation.OperationConfirmInteractorImpl
import ru.pelraro.ui.webview.AttachmentsInteractor
import ru.pelraro.ui.webview.AttachmentsInteractorImpl
import ru.pelraro.util.DirectoryRepository

/**
 * This class holds no state besides these injected collaborators. Most interactors receive
 * dataManager and accessor. Several of them get accessor cast to InteractorAccessInvoker.
 */
class InteractorFactoryImpl(
    private val obtainer: InteractorObtainer,
    private val accessor: InteractorAccessor,
    private val dataManager: DataManager,
    private val configuration: Configuration,
    private val featureSupportProvider: FeatureSupportProvider,
    private val analytics: MailAppAnalytics,
    private val unpaidBillsInfoProvider: UnpaidBillsInfoProvider,
    private val dynamicFeatureRepository: DynamicFeatureRepository,
    private val splitInstallManager: SplitInstallManager,
    private val paymentCenterManager: PaymentCenterManager,
    private val contentResolver: ContentResolver,
    private val accountManager: AccountManagerWrapper,
    private val myTargetAdsManager: MyTargetAdsManager,
    private val directoryRepository: DirectoryRepository,
    private val permissionManager: PermissionManager,
    private val portalManager: PortalManager,
    private val lastSeenManager: LastSeenManager,
) : InteractorFactory {

    override fun createFastReplyInteractor(): FastReplyInteractor =
        obtainer.get(FastReplyInteractorImpl::class.java) {
            // Construction sits in the lambda rather than in the method body, so whether and when
            // a new FastReplyInteractorImpl is built is up to the obtainer. Every method below
            // follows the same pattern.
            FastReplyInteractorImpl(dataManager, accessor)
        }

    override fun createPaymentsSectionInteractor(): PaymentsSectionInteractor =
        obtainer.get(PaymentsSectionInteractorImpl::class.java) {
            // getServiceModeResolver() is called inside the lambda, so the portal manager is
            // queried only when the obtainer actually runs it to build the interactor.
            PaymentsSectionInteractorImpl(
                dataManager,
                featureSupportProvider,
                configuration,
                unpaidBillsInfoProvider,
                analytics,
                paymentCenterManager,
                portalManager.getServiceModeResolver()
            )
        }

    override fun createAttachmentsInteractor(): AttachmentsInteractor =
        obtainer.get(AttachmentsInteractorImpl::class.java) {
            // The cast is unchecked. If the accessor given to this factory does not implement
            // InteractorAccessInvoker, running this lambda throws ClassCastException. The taxi,
            // operation-confirm and payment-meta interactors rely on the same cast.
            AttachmentsInteractorImpl(dataManager, accessor as InteractorAccessInvoker)
        }

    override fun createLoadAccountsInteractor(): LoadAccountsInteractor =
        obtainer.get(LoadAccountsInteractorImpl::class.java) {
            LoadAccountsInteractorImpl(dataManager, accessor)
        }

    override fun createDynamicFeatureInteractor(): DynamicFeatureInteractor =
        obtainer.get(DynamicFeatureInteractorImpl::class.java, "Scanner") {
            DynamicFeatureInteractorImpl<ScannerFeatureAccessor>(
                splitInstallManager,
                dynamicFeatureRepository.scannerProvider
            )
        }

    override fun createFolderChooserInteractor(): FolderChooserInteractor =
        obtainer.get(FolderChooserInteractorImpl::class.java) {
            FolderChooserInteractorImpl(dataManager, accessor)
        }

    override fun createFoldersSettingsInteractor(): FoldersSettingsInteractor =
        obtainer.get(FoldersSettingsInteractorImpl::class.java) {
            FoldersSettingsInteractorImpl(dataManager, accessor)
        }

    override fun createCloudSectionInteractor(): CloudSectionInteractor =
        obtainer.get(CloudSectionInteractorImpl::class.java) {
            CloudSectionInteractorImpl(dataManager, accessor)
        }

    override fun createAddAttachmentsInteractor(): AddAttachmentsInteractor =
        obtainer.get(AddAttachmentsInteractorImpl::class.java) {
            AddAttachmentsInteractorImpl(dataManager, contentResolver)
        }

    override fun createTaxiInteractor(): TaxiInteractor =
        obtainer.get(TaxiInteractorImpl::class.java) {
            TaxiInteractorImpl(accessor as InteractorAccessInvoker, dataManager)
        }

    /**
     * editOperation and isNewslettersOnly are captured by the lambda, but the obtainer receives
     * only the class token. These two values are therefore not part of what the obtainer is given
     * to identify the request.
     */
    override fun createOperationConfirmInteractor(editOperation: EditOperation, isNewslettersOnly: Boolean): OperationConfirmInteractor {
        return obtainer.get(OperationConfirmInteractorImpl::class.java) {
            OperationConfirmInteractorImpl(dataManager, accessor as InteractorAccessInvoker, editOperation, isNewslettersOnly)
        }
    }

    override fun createUnreadMessagesStateInteractor(): UnreadMessagesStateInteractor =
        obtainer.get(UnreadMessagesStateInteractorImpl::class.java) {
            UnreadMessagesStateInteractorImpl(dataManager)
        }

    override fun createCurrentAccountStateInteractor(): CurrentAccountStateInteractor =
        obtainer.get(CurrentAccountStateInteractorImpl::class.java) {
            // Apart from the contact info interactor, this is the only interactor here that
            // receives the account manager wrapper.
            CurrentAccountStateInteractorImpl(dataManager, accountManager)
        }

    override fun createMostPriorityContactsInteractor(): MostPriorityContactsInteractor =
        obtainer.get(MostPriorityContactsInteractorImpl::class.java) {
            // A new IoExecutor wrapping the accessor and data manager is made each time this
            // lambda runs. No executor is shared between the contacts, address book, phone
            // selection and contact info interactors. The contacts provider is taken from the data
            // manager at the same moment.
            val executor = IoExecutor(accessor, dataManager)
            MostPriorityContactsInteractorImpl(dataManager, executor, dataManager.getContactsProvider())
        }

    override fun createCrossPromoInteractor(): CrossPromoInteractor =
        obtainer.get(CrossPromoInteractorImpl::class.java) {
            CrossPromoInteractorImpl(analytics, myTargetAdsManager, accessor)
        }

    override fun createPaymentMetaInteractor(): PaymentMetaInteractor =
        obtainer.get(PaymentMetaInteractorImpl::class.java) {
            PaymentMetaInteractorImpl(accessor as InteractorAccessInvoker, dataManager)
        }

    override fun createMarusiaInteractor(): MarusiaInteractor =
        obtainer.get(MarusiaInteractorImpl::class.java) {
            // MarusiaInteractorImpl takes no arguments, so none of the injected collaborators are
            // needed for it.
            MarusiaInteractorImpl()
        }

    override fun createPortalSectionInteractor(): PortalSectionInteractor =
        obtainer.get(PortalSectionInteractorImpl::class.java) {
            PortalSectionInteractorImpl(portalManager)
        }
    override fun createMailPortalInteractor(): MailPortalInteractor =
        obtainer.get(MailPortalInteractorImpl::class.java) {
            MailPortalInteractorImpl(dataManager)
        }

    /**
     * imageUrl and imageLoader come from the caller and are captured by the lambda, while only the
     * class token goes to the obtainer. The remaining constructor arguments all come from this
     * factory's own fields.
     */
    override fun createImageViewerInteractor(
        imageUrl: String,
        imageLoader: ImageLoader
    ): ImageViewerInteractor {
        return obtainer.get(ImageViewerInteractorImpl::class.java) {
            ImageViewerInteractorImpl(
                accessor,
                imageUrl,
                dataManager,
                directoryRepository,
                imageLoader,
                permissionManager
            )
        }
    }

    override fun createAddressBookInteractor(): AddressBookInteractor =
        obtainer.get(AddressBookInteractorImpl::class.java) {
            val executor = IoExecutor(accessor, dataManager)
            AddressBookInteractorImpl(
                dataManager, lastSeenManager, executor, configuration, featureSupportProvider
            )
        }

    /**
     * This method is declared to return AddressBookInteractor, yet it is keyed and built as
     * SelectPhoneInteractorImpl, which must therefore implement that interface. Its constructor
     * takes nearly the same dependencies as the address book one, but without the account manager
     * and in a different order.
     */
    override fun createSecondAddressBookInteractor(): AddressBookInteractor =
        obtainer.get(SelectPhoneInteractorImpl::class.java) {
            val executor = IoExecutor(accessor, dataManager)
            SelectPhoneInteractorImpl(
                dataManager, featureSupportProvider, lastSeenManager,executor,configuration
            )
        }

    /**
     * contactInfo is captured by the lambda and passed last to the constructor. As with the other
     * methods, the obtainer sees only the class of ContactInfoInteractorImpl, not the contact
     * itself.
     */
    override fun createContactInfoInteractor(contactInfo: ContactInfo): ContactInfoInteractor {
        return obtainer.get(ContactInfoInteractorImpl::class.java) {
            val executor = IoExecutor(accessor, dataManager)
            ContactInfoInteractorImpl(
                dataManager, featureSupportProvider, lastSeenManager,accountManager,executor,configuration,contactInfo
            )
        }
    }
}
