/*
 * Shows an account's login and full name by filling the hidden child of a ViewSwitcher and
 * switching to it.
 */
package ru.pelraro.ui.account

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import android.widget.ViewSwitcher
import com.my.mail.R

class LeelooAccountDetailsSwitcher : ViewSwitcher {

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    private var accountDetail: AccountDetail? = null

    fun setAccount(login: String, fullName: String) {
        val newDetail = AccountDetail(login, fullName)
        // Unchanged details return early, so repeated centre callbacks do not replay the switch
        // animation; the comparison uses AccountDetail's equals.
        if (accountDetail != newDetail) {
            accountDetail = newDetail
            val nextView = nextView
            val nameTextView = nextView.findViewById<TextView>(R.id.current_account_name)
            val loginTextView = nextView.findViewById<TextView>(R.id.current_account_login)
            loginTextView.text = login
            nameTextView.text = fullName
            // An empty name hides only the name view; the login stays shown.
            nameTextView.visibility = if (fullName!!.isEmpty()) View.GONE else View.VISIBLE
            showNext()
        }
    }

}
