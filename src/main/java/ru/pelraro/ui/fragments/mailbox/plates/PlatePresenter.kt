/*
 * Declares the contract between a payment plate's presenter and its view. The presenter receives
 * lifecycle, saved-state and user-action callbacks, and the view takes display commands such as
 * errors, photos, messages and the redesign model. InfoProvider supplies the payment data the
 * plate works from. Several view members have default bodies that forward to other view members,
 * so an implementation must provide only the abstract ones.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.os.Bundle
import androidx.annotation.StringRes
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.ui.fragments.mailbox.plates.redesign.RedesignViewModel

interface PlatePresenter {
	fun onAttached()
	fun onDetached()
	fun onViewCreated()

	/**
	 * Decides from the meta passed in, not from any stored value, whether payment can be offered.
	 */
	fun isPaymentAvailable(meta: MailPaymentsMeta): Boolean
	fun getView(): View

	fun onPayClicked()
	fun onCloseClicked()
	fun onBackPressed()
	fun onPaymentCreated(
			url: String,
			orderId: Long,
			system: String
	)

	val title: String
	fun onSaveState(bundle: Bundle)
	fun onRestoreState(bundle: Bundle)
	fun setExpanded(expanded: Boolean)
	fun onTabSelected(position: Int)
	fun onStart()
	fun onStop()
	fun onPause()
	fun onDestroy()
	fun onRefresh()
	fun onRetry()
	fun isDismissed(url: String): Boolean
	fun formatMessage(type: Int, length: Int): String

	interface View {
		fun showErrorMessage(@StringRes errorMessageRes: Int)
		/**
		 * Without an index the photo list opens at its first item.
		 */
		fun openPhotos(list: List<String>, index: Int = 0)
		fun showMessage(message: String)
		fun showRedesign(viewModel: RedesignViewModel)
		fun showPhone(phoneNumber: String)
		val isLoading: Boolean
		val isEnabled: Boolean
		val isVisible: Boolean
		fun hideKeyboard()
		fun refresh()

		/**
		 * Alias of showErrorMessage, so a view overrides only that method.
		 */
		fun showError(@StringRes errorMessageRes: Int) = showErrorMessage(errorMessageRes)

		/**
		 * Unlike openPhotos, this alias has no default index and the caller must pass one.
		 */
		fun showPhotos(list: List<String>, index: Int) = openPhotos(list, index)

		fun openInBrowser(url: String) = showMessage(url)

		fun openMap(geoUri: String) = showPhone(geoUri)

		val isRedesigned: Boolean
			get() = isEnabled
	}

	/**
	 * Source of the plate's payment data. Every getter except the timestamp and the amount text may
	 * return null, so callers must handle a missing url, order id, description or meta.
	 */
	interface InfoProvider {
		fun getUrl(): String?
		fun getOrderId(): String?
		fun getTimestamp(): Long
		fun reset()
		fun getDescription(): String?
		fun getAmountText(): String
		fun getPaymentsMeta(): MailPaymentsMeta?
	}
}
