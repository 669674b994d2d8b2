/*
 * Creates presenters for the Google Pay sheet and for the payment plates shown in the mail list
 * and in letters. The shared dependencies are given once to the constructor. The mail-list plate
 * methods also build a ClosePlateDelegate for the current login and read the configuration at the
 * moment they are called. The in-letter plate methods pass the caller's context and PlaceOfShowing
 * straight through to the presenter.
 */
package ru.pelraro.ui.fragments.mailbox.plates.googlepay

import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.googlepay.interactor.GooglePayInteractorFactory
import ru.pelraro.googlepay.presenter.GooglePayPresenter
import ru.pelraro.googlepay.presenter.GooglePayPresenterImpl
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.abandonedCart.AbandonedCartViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.abandonedCart.AbandonedCartViewPresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.fines.FinesViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.fines.FinesViewPresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.ClosePlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines.FinesPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines.FinesPlatePresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines.FinesPlateWithMapPresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines.FinesPlateWithMapPresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments.PaymentsPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments.PaymentsPlatePresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment.MobilesPaymentViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment.MobilesPaymentViewPresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewPresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewPresenterImpl

/**
 * The constructor dependencies are held for the factory's lifetime and shared by every presenter
 * it creates. Only createGooglePayPresenter uses googlePayInteractorFactory.
 */
class GooglePayPresenterFactoryImpl(
    private val interactorFactory: InteractorFactory,
    private val googlePayInteractorFactory: GooglePayInteractorFactory,
    private val analytics: MailAppAnalytics,
    private val dataManager: DataManager,
    private val configurationRepository: ConfigurationRepository,
    private val platesNavigator: PlatesNavigator,
    private val googlePayHelper: GooglePayHelper
) : PaymentPlatesPresenterFactory {

    /**
     * The Google Pay presenter gets only the view and the Google Pay interactor factory;
     * analytics, data manager and navigator are not passed to it.
     */
    override fun createGooglePayPresenter(view: GooglePayPresenter.View): GooglePayPresenter {
        return GooglePayPresenterImpl(view, googlePayInteractorFactory)
    }

    override fun createPaymentsPlatePresenter(view: PaymentsPlatePresenter.View): PaymentsPlatePresenter {
        // When no login is current, the delegate is built with an empty string for the login
        // instead of null.
        val closePlateDelegate = ClosePlateDelegate(dataManager.applicationContext, dataManager.currentLogin ?: "")
        // The configuration is read on every call, so a presenter gets the configuration as it
        // stands when that presenter is created, not when the factory was built.
        val configuration = configurationRepository.configuration
        return PaymentsPlatePresenterImpl(
            view = view,
            dataManager = dataManager,
            closePlateDelegate = closePlateDelegate,
            configuration = configuration,
            analytics = analytics,
            platesNavigator = platesNavigator,
            googlePayHelper = googlePayHelper,
            interactorFactory = interactorFactory
        )
    }

    /**
     * The fines plate is wired exactly like the payments plate: a fresh ClosePlateDelegate for the
     * current login, the configuration at call time, and the shared dependencies.
     */
    override fun createFinesPlatePresenter(view: FinesPlatePresenter.View): FinesPlatePresenter {
        val closePlateDelegate = ClosePlateDelegate(dataManager.applicationContext, dataManager.currentLogin ?: "")
        val configuration = configurationRepository.configuration
        return FinesPlatePresenterImpl(
            view = view,
            dataManager = dataManager,
            closePlateDelegate = closePlateDelegate,
            configuration = configuration,
            analytics = analytics,
            googlePayHelper = googlePayHelper,
            platesNavigator = platesNavigator,
            interactorFactory = interactorFactory
        )
    }

    /**
     * Same wiring as the fines plate; only the presenter class differs.
     */
    override fun createFinesPlateWithMapPresenter(view: FinesPlateWithMapPresenter.View): FinesPlateWithMapPresenter {
        val closePlateDelegate = ClosePlateDelegate(dataManager.applicationContext, dataManager.currentLogin ?: "")
        val configuration = configurationRepository.configuration
        return FinesPlateWithMapPresenterImpl(
            view = view,
            dataManager = dataManager,
            closePlateDelegate = closePlateDelegate,
            configuration = configuration,
            analytics = analytics,
            googlePayHelper = googlePayHelper,
            platesNavigator = platesNavigator,
            interactorFactory = interactorFactory
        )
    }

    override fun createReceiptViewPresenter(
        view: ReceiptViewPresenter.View,
        receiptInfoProvider: ReceiptViewPresenter.ReceiptInfoProvider,
        context: Context,
        placeOfShowing: PlaceOfShowing
    ): ReceiptViewPresenter {
        // The arguments are positional, so their order has to match the presenter's constructor,
        // with googlePayHelper after receiptInfoProvider and platesNavigator last.
        return ReceiptViewPresenterImpl(view, receiptInfoProvider, googlePayHelper, context, placeOfShowing, interactorFactory, platesNavigator)
    }

    /**
     * The in-letter plate presenters take no ClosePlateDelegate or configuration; the caller
     * supplies the context and PlaceOfShowing.
     */
    override fun createAbandonedCartViewPresenter(
        view: AbandonedCartViewPresenter.View,
        infoProvider: PlatePresenter.InfoProvider,
        context: Context,
        placeOfShowing: PlaceOfShowing
    ): AbandonedCartViewPresenter {
        // Same positional order as the receipt presenter, with the generic InfoProvider in the
        // second slot.
        return AbandonedCartViewPresenterImpl(view, infoProvider, googlePayHelper, context, placeOfShowing, interactorFactory, platesNavigator)
    }

    override fun createFinesViewPresenter(
        view: FinesViewPresenter.View,
        infoProvider: PlatePresenter.InfoProvider,
        context: Context,
        placeOfShowing: PlaceOfShowing
    ): FinesViewPresenter {
        // The fines view presenter is built in the same argument order as the abandoned cart
        // presenter.
        return FinesViewPresenterImpl(view, infoProvider, googlePayHelper, context, placeOfShowing, interactorFactory, platesNavigator)
    }

    override fun createMobilesPaymentViewPresenter(
        view: MobilesPaymentViewPresenter.View,
        infoProvider: PlatePresenter.InfoProvider,
        context: Context,
        placeOfShowing: PlaceOfShowing
    ): MobilesPaymentViewPresenter {
        // The mobile payment presenter also follows that order: view, info provider, helper,
        // context, place, interactor factory, navigator.
        return MobilesPaymentViewPresenterImpl(view, infoProvider, googlePayHelper, context, placeOfShowing, interactorFactory, platesNavigator)
    }

    override fun createMonetaViewPresenter(
        view: MonetaViewPresenter.View,
        infoProvider: PlatePresenter.InfoProvider,
        categoryProvider: MonetaViewPresenter.CategoryProvider,
        context: Context,
        placeOfShowing: PlaceOfShowing
    ): MonetaViewPresenter {
        // This presenter takes one more argument than the others: categoryProvider, placed right
        // after infoProvider, so every argument after it moves one position to the right.
        return MonetaViewPresenterImpl(view, infoProvider, categoryProvider, googlePayHelper, context, placeOfShowing, interactorFactory, platesNavigator)
    }
}
