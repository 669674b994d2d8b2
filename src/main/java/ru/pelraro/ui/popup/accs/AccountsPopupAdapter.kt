/*
 * Specialises AccountsAdapter for the accounts popup. It passes the context and click listener
 * through unchanged and only supplies popup_account_list_item as the row layout.
 */
package ru.pelraro.ui.popup.accs

import android.content.Context
import com.my.mail.R
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.ui.fragments.adapter.AccountsAdapter
import ru.pelraro.ui.fragments.adapter.OnItemClickListenerComposite

class AccountsPopupAdapter(
    context: Context,
    profileItemClickListener: OnItemClickListenerComposite<MailboxProfile>
) : AccountsAdapter(context, profileItemClickListener) {

    override fun getLayoutRes(): Int =
        R.layout.popup_account_list_item
}
