/*
 * Describes the mail tab to the portal's tab host: its id string, its fragment, its label and icon
 * resources, and that it stays started and kept alive while hidden. Each read of fragment creates
 * a new MailsFragment.
 */
package ru.pelraro.ui.portal

import android.content.Context
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.portal.app.adapter.HiddenAppLifecycleState
import ru.pelraro.portal.app.adapter.Priority
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.ui.fragments.mailbox.MailsFragment

class MailAppAdapter(context: Context) : TabAppAdapter {
    /**
     * Only the application context is kept, so the adapter holds no activity.
     */
    private val appContext = context.applicationContext

    override val priority: Priority
        get() = super.priority

    override fun attachContext(context: Context) {

    }

    override val appId: String get() {
        return appContext.getString(R.string.mail_app_adapter_id)
    }

    override val hiddenLifecycleState: HiddenAppLifecycleState get() {
        return HiddenAppLifecycleState.STARTED
    }

    override val fragment: Fragment get() {
        return MailsFragment()
    }

    override fun onTabSelected() {

    }

    override fun onTabUnselected() {

    }

    /**
     * Returns the string resource id of the tab name, not a position.
     */
    override val tabIndex: Int get() = R.string.mail_app_adapter_name

    /**
     * Returns a drawable resource id for the tab icon.
     */
    override val tabWeight: Int get() = R.drawable.ic_for_chooser_mailapp

    override val shouldKeepAlive: Boolean get() {
        return true
    }
}
