/*
 * Declares one creation method per payment plate presenter, on top of the Google Pay presenters it
 * inherits. The fines, fines-with-map and payments plates need only their view. The other plates
 * also take an info provider, a context and the place of showing. Moneta adds a category provider,
 * and the receipt plate takes its own receipt info provider. PaymentPlatesPresenterFactoryCreator
 * returns a GooglePayPresenterFactoryImpl for this interface, and FragmentPaymentPlatesDelegate
 * exposes it as presenterFactory and platesProvider.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.content.Context

import ru.pelraro.googlepay.presenter.GooglePayPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.abandonedCart.AbandonedCartViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.fines.FinesViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines.FinesPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines.FinesPlateWithMapPresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments.PaymentsPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment.MobilesPaymentViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewPresenter

interface PaymentPlatesPresenterFactory : GooglePayPresenterFactory {
    fun createFinesPlatePresenter(view: FinesPlatePresenter.View): FinesPlatePresenter

    fun createFinesPlateWithMapPresenter(view: FinesPlateWithMapPresenter.View): FinesPlateWithMapPresenter

    fun createFinesViewPresenter(view: FinesViewPresenter.View, infoProvider: PlatePresenter.InfoProvider,
          context: Context, placeOfShowing: PlaceOfShowing): FinesViewPresenter

    fun createPaymentsPlatePresenter(view: PaymentsPlatePresenter.View): PaymentsPlatePresenter

    fun createMobilesPaymentViewPresenter(view: MobilesPaymentViewPresenter.View, infoProvider: PlatePresenter.InfoProvider,
          context: Context, placeOfShowing: PlaceOfShowing): MobilesPaymentViewPresenter

    fun createMonetaViewPresenter(view: MonetaViewPresenter.View, infoProvider: PlatePresenter.InfoProvider,
          categoryProvider: MonetaViewPresenter.CategoryProvider, context: Context, placeOfShowing: PlaceOfShowing): MonetaViewPresenter

    /**
     * Unlike the other plates, the receipt presenter takes a ReceiptInfoProvider in place of
     * PlatePresenter.InfoProvider.
     */
    fun createReceiptViewPresenter(view: ReceiptViewPresenter.View, infoProvider: ReceiptViewPresenter.ReceiptInfoProvider,
          context: Context, placeOfShowing: PlaceOfShowing): ReceiptViewPresenter

    fun createAbandonedCartViewPresenter(view: AbandonedCartViewPresenter.View, infoProvider: PlatePresenter.InfoProvider,
          context: Context, placeOfShowing: PlaceOfShowing): AbandonedCartViewPresenter
}
