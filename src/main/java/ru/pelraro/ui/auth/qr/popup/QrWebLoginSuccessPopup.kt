/*
 * Popup shown after a QR web login succeeds. It shows a fixed title, a success image and a
 * description that includes the account login. It must be created through newInstance, because
 * setDescription reads the arguments with !!.
 */
package ru.pelraro.ui.auth.qr.popup

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.ui.auth.qr.LeelooPopupDialog

internal class QrWebLoginSuccessPopup : LeelooPopupDialog() {
    companion object {
        private const val ACCOUNT_LOGIN = "account_login"

        @JvmStatic
        fun newInstance(accountLogin: String): QrWebLoginSuccessPopup {
            return QrWebLoginSuccessPopup().apply {
                arguments = Bundle().apply {
                    putString(ACCOUNT_LOGIN, accountLogin)
                }
            }
        }
    }

    override fun setTitle(title: TextView) {
        title.text = getString(R.string.qr_success_title)
    }

    override fun setDescription(description: TextView) {
        // The login stored by newInstance fills the placeholder in the success description string.
        description.text = getString(R.string.qr_success_description, arguments!!.getString(ACCOUNT_LOGIN))
    }

    override fun setImage(imageView: ImageView) {
        // The activity theme resolves any themed attributes in the drawable; a detached fragment
        // passes a null theme.
        imageView.setImageDrawable(resources.getDrawable(R.drawable.qr_login_success, activity?.theme))
    }
}
