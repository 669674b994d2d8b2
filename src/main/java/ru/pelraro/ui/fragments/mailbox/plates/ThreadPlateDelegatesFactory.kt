/*
 * Builds every plate delegate for a letter shown inside a thread. Each override forwards the
 * caller's arguments to the delegate constructor and adds PlaceOfShowing.INSIDE_THREAD, so every
 * delegate created here is tagged with the thread context. No fields are kept, and each call
 * returns a fresh delegate. The slot methods keep their interface defaults, which call the
 * abandoned cart, fines and mobile payment overrides here.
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
 * Matches ReadMailPlateDelegatesFactory in every method except the place value passed to
 * constructors.
 */
class ThreadPlateDelegatesFactory : PlateDelegatesFactory{
	/**
	 * The place argument goes before attachOwner in the receipt constructor, not where this method
	 * lists it.
	 */
	override fun createReceiptDelegate(host: AbstractPlateDelegate.PlateOwner,
									   viewOwner: AbstractPlateDelegate.PlateViewOwner,
									   activity: FragmentActivity,
									   attachOwner: ReceiptViewDelegate.AttachOwner,
									   presenterFactory: PaymentPlatesPresenterFactory): ReceiptViewDelegate =
			ReceiptViewDelegate(host, viewOwner, activity, PlaceOfShowing.INSIDE_THREAD, attachOwner, presenterFactory)

	/**
	 * Also produces the delegate for the interface's default second slot.
	 */
	override fun createAbandonedCartDelegate(host: AbstractPlateDelegate.PlateOwner,
											 viewOwner: AbstractPlateDelegate.PlateViewOwner,
											 activity: FragmentActivity,
											 presenterFactory: PaymentPlatesPresenterFactory): AbandonedCartViewDelegate =
			AbandonedCartViewDelegate(host, viewOwner, activity, PlaceOfShowing.INSIDE_THREAD, presenterFactory)

	/**
	 * Also produces the delegate for the interface's default third slot.
	 */
	override fun createFinesDelegate(host: AbstractPlateDelegate.PlateOwner,
									 viewOwner: AbstractPlateDelegate.PlateViewOwner,
									 activity: FragmentActivity,
									 presenterFactory: PaymentPlatesPresenterFactory): FinesViewDelegate =
			FinesViewDelegate(host, viewOwner, activity, PlaceOfShowing.INSIDE_THREAD, presenterFactory)

	/**
	 * Also produces the delegate for the interface's default fourth slot.
	 */
	override fun createMobilesPaymentDelegate(host: AbstractPlateDelegate.PlateOwner,
											  viewOwner: AbstractPlateDelegate.PlateViewOwner,
											  activity: FragmentActivity,
											  presenterFactory: PaymentPlatesPresenterFactory): MobilesPaymentViewDelegate =
			MobilesPaymentViewDelegate(host, viewOwner, activity, PlaceOfShowing.INSIDE_THREAD, presenterFactory)

	/**
	 * The place is inserted between activity and categoryProvider in the Moneta constructor.
	 */
	override fun createMonetaDelegate(host: AbstractPlateDelegate.PlateOwner,
									  viewOwner: AbstractPlateDelegate.PlateViewOwner,
									  activity: FragmentActivity,
									  categoryProvider: MonetaViewDelegate.MessageCategoryProvider,
									  presenterFactory: PaymentPlatesPresenterFactory): MonetaViewDelegate =
			MonetaViewDelegate(host, viewOwner, activity, PlaceOfShowing.INSIDE_THREAD, categoryProvider, presenterFactory)

	/**
	 * No thread-specific value is passed, so the taxi delegate is built the same way as for a read
	 * letter.
	 */
	override fun createTaxiDelegate(fragment: MailViewFragment): TaxiDelegate = TaxiDelegate(fragment)
}
