/*
 * Models a plate's payment state as default, awaiting or success.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import androidx.annotation.StringRes
import com.my.mail.R

sealed class PlatePaymentStatus {
	/**
	 * With no argument, Default shows a traditional button labelled with pay_action.
	 */
	data class Default(val actionView: ActionView = ActionView.TraditionalPayButton()) : PlatePaymentStatus()
	object Awaiting : PlatePaymentStatus()
	object Success : PlatePaymentStatus()

	sealed class ActionView {
		object UnknownYet : ActionView()
		data class TraditionalPayButton(@StringRes val textInButton: Int = R.string.pay_action) : ActionView()
		object GooglePayButton : ActionView()
	}
}
