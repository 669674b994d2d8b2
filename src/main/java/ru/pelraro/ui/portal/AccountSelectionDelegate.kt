/*
 * Tracks at most one pending account-switch event for an activity. Selecting or clicking a profile
 * builds a SwitchAccountEvent, stores it and runs it through the accessor. The event survives
 * recreation because it is serialized into the saved-state bundle and reattached to the new
 * activity in init. Credentials-dialog choices and cancel requests go to whichever event is
 * pending, and clearEvent must be called to return to the idle state.
 */
package ru.pelraro.ui.portal

import android.app.Activity
import android.os.Bundle

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.AuthDialogInvoker
import ru.pelraro.logic.content.SetAccountEvent
import ru.pelraro.logic.content.SimpleAccessor
import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.ui.AccountCanceledListener
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.SwitchAccountEvent
import ru.pelraro.ui.dialogs.UpdateCredentialsDialog
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer

open class AccountSelectionDelegate(private val activity: Activity,
                                     private val authDialogInvoker: AuthDialogInvoker,
                                     private val cancelListener: AccountCanceledListener,
                                     private val accessor: SimpleAccessor,
                                     private val navigator: BottomSheetNavigator,
                                     private val savedState: Bundle?) : AccountSelectionListener {

    private var accountEvent: SetAccountEvent<Activity>? = null

    init {
        savedState?.let {
            // Restoring reattaches the event to the new activity instance, so its callbacks reach
            // the live screen.
            accountEvent = it.getSerializable("set_account_event") as SetAccountEvent<Activity>?
            accountEvent?.onAttach(activity)
        }
    }

    /**
     * Only detaches; the event stays stored, so it can still be saved and reattached later.
     */
    fun detachEvent() {
        accountEvent?.onDetach()
    }

    fun saveState(outState: Bundle) {
            accountEvent?.let {
                outState.putSerializable("set_account_event", it)
            }
    }

    override fun onAccountSelected(mailboxProfile: MailboxProfile) {
        val event = SwitchAccountEvent(activity, authDialogInvoker, cancelListener, mailboxProfile)
        startEvent(event)
    }

    override fun onAccountClicked(mailboxProfile: MailboxProfile) {
        val event = SwitchAccountEvent(activity, authDialogInvoker, cancelListener, mailboxProfile)
        startEvent(event)
    }

    open fun updateDrawer() {
        (navigator.findFragment("account_drawer") as AccountsDrawer?)?.popBackStackSafely()
    }

    private fun startEvent(event: SetAccountEvent<Activity>) {
        accountEvent = event
        // The field is set before execution, so isEventIdle reports busy from this point on.
        accessor.execute(event, event)
    }

    fun isEventIdle(): Boolean {
        // Nothing here resets the field when an event finishes; it becomes idle only through
        // clearEvent.
        return accountEvent == null
    }

    fun clearEvent() {
        accountEvent = null
    }

    fun cancelEvent() {
        accountEvent?.onCancelButtonClick()
    }

    fun handleCredentialsAction(actions: UpdateCredentialsDialog.UpdateCredentialsActions?) {
        // A null action, or any value other than SIGN_IN and DISCONNECT, cancels the pending
        // event.
        when (actions) {
            UpdateCredentialsDialog.UpdateCredentialsActions.SIGN_IN -> {
                accountEvent?.onSignInButtonClick()
            }
            UpdateCredentialsDialog.UpdateCredentialsActions.DISCONNECT -> {
                accountEvent?.onDisconnectButtonClick()
            }
            else -> {
                accountEvent?.onCancelButtonClick()
            }
        }
    }
}
