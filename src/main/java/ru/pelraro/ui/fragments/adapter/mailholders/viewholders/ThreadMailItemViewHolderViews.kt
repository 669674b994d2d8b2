/*
 * Extends the base mail row views with the snippet, order status and folder text views, each found
 * by id once when the object is built.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewholders

import android.view.View
import android.widget.TextView

import com.my.mail.R

class ThreadMailItemViewHolderViews(convertView: View) : MailItemViewHolderViews(convertView) {
    val snippetView: TextView = convertView.findViewById(R.id.snippet)
    val orderStatusView: TextView = convertView.findViewById(R.id.order_status)
    val folderView: TextView = convertView.findViewById(R.id.folder)
}
