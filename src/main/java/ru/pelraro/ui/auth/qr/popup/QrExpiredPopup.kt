/*
 * Popup shown when the QR login has expired: it fills the title and description from the expired
 * strings, and hides both the image and the button through the base dialog's hooks.
 */
package ru.pelraro.ui.auth.qr.popup

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.ui.auth.qr.LeelooPopupDialog

class QrExpiredPopup : LeelooPopupDialog() {
    override fun setTitle(title: TextView) {
        title.text = getString(R.string.qr_expired_title)
    }

    override fun setDescription(description: TextView) {
        description.text = getString(R.string.qr_expired_description)
    }

    override fun setImage(imageView: ImageView) {
        imageView.visibility = View.GONE
    }

    override fun hideButton(button: Button) {
        button.visibility = View.GONE
    }

    companion object {

        @JvmStatic
        fun newInstance(): QrExpiredPopup {
            return QrExpiredPopup()
        }
    }
}
