/*
 * Sets out how the letter screen obtains its plate delegates: each typed creator takes the plate
 * owner, the view owner, the activity and a presenter factory and returns a concrete delegate.
 * Three slot methods have default bodies that route to the typed creators for abandoned cart,
 * fines and mobile payment, so an implementation must supply only the typed creators. Receipt and
 * Moneta creators each need one extra collaborator, and the taxi creator works from the fragment
 * alone.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import androidx.fragment.app.FragmentActivity
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.ui.fragments.mailbox.plates.abandonedCart.AbandonedCartViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.fines.FinesViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment.MobilesPaymentViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate

/**
 * Implementations choose where the plates are shown; callers see only these creation methods.
 */
interface PlateDelegatesFactory {

	/**
	 * The receipt delegate is the only one that also needs an AttachOwner.
	 */
	fun createReceiptDelegate(host: AbstractPlateDelegate.PlateOwner, viewOwner: AbstractPlateDelegate.PlateViewOwner, activity: FragmentActivity, attachOwner: ReceiptViewDelegate.AttachOwner, presenterFactory: PaymentPlatesPresenterFactory): ReceiptViewDelegate
	fun createAbandonedCartDelegate(host: AbstractPlateDelegate.PlateOwner, viewOwner: AbstractPlateDelegate.PlateViewOwner, activity: FragmentActivity, presenterFactory: PaymentPlatesPresenterFactory): AbandonedCartViewDelegate
	fun createFinesDelegate(host: AbstractPlateDelegate.PlateOwner, viewOwner: AbstractPlateDelegate.PlateViewOwner, activity: FragmentActivity, presenterFactory: PaymentPlatesPresenterFactory): FinesViewDelegate
	fun createMobilesPaymentDelegate(host: AbstractPlateDelegate.PlateOwner, viewOwner: AbstractPlateDelegate.PlateViewOwner, activity: FragmentActivity, presenterFactory: PaymentPlatesPresenterFactory): MobilesPaymentViewDelegate
	// The second, third and fourth plates of the letter screen.
	fun createPlateDelegate(host: AbstractPlateDelegate.PlateOwner, viewOwner: AbstractPlateDelegate.PlateViewOwner, activity: FragmentActivity, presenterFactory: PaymentPlatesPresenterFactory): AbstractPlateDelegate =
		createAbandonedCartDelegate(host, viewOwner, activity, presenterFactory)
	/**
	 * Declared as AbstractPlateDelegate, so an implementation may override this slot and return
	 * any delegate type in place of the fines one.
	 */
	fun createThirdPlateDelegate(host: AbstractPlateDelegate.PlateOwner, viewOwner: AbstractPlateDelegate.PlateViewOwner, activity: FragmentActivity, presenterFactory: PaymentPlatesPresenterFactory): AbstractPlateDelegate =
		createFinesDelegate(host, viewOwner, activity, presenterFactory)
	/**
	 * Same widening as the slot above: by default the mobile payment delegate fills this slot, and
	 * an override may swap it.
	 */
	fun createFourthPlateDelegate(host: AbstractPlateDelegate.PlateOwner, viewOwner: AbstractPlateDelegate.PlateViewOwner, activity: FragmentActivity, presenterFactory: PaymentPlatesPresenterFactory): AbstractPlateDelegate =
		createMobilesPaymentDelegate(host, viewOwner, activity, presenterFactory)
	/**
	 * The Moneta delegate additionally takes a MessageCategoryProvider, passed through unchanged.
	 */
	fun createMonetaDelegate(host: AbstractPlateDelegate.PlateOwner, viewOwner: AbstractPlateDelegate.PlateViewOwner, activity: FragmentActivity, categoryProvider: MonetaViewDelegate.MessageCategoryProvider, presenterFactory: PaymentPlatesPresenterFactory): MonetaViewDelegate
	/**
	 * The taxi delegate is built from the whole MailViewFragment rather than from owners, an
	 * activity and a presenter factory.
	 */
	fun createTaxiDelegate(fragment: MailViewFragment) : TaxiDelegate
}
