package ru.pelraro.ui.auth.qr.popup

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.ui.auth.qr.LeelooPopupDialog

/**
 * Network-error popup: title and description come from the authenticator error strings and the
 * image is hidden; it does not override hideButton, so the base dialog decides the button.
 */
class QrNetworkErrorPopup : LeelooPopupDialog() {
    override fun setTitle(title: TextView) {
        title.text = getString(R.string.authenticator_error)
    }

    override fun setDescription(description: TextView) {
        description.text = getString(R.string.authenticator_network_error)
    }

    override fun setImage(imageView: ImageView) {
        imageView.visibility = View.GONE
    }

    companion object {

        @JvmStatic
        fun newInstance(): QrNetworkErrorPopup {
            return QrNetworkErrorPopup()
        }
    }
}
