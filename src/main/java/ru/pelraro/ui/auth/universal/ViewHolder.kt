/*
 * Holds the logo image, root layout and text logo of one RecyclerView item, looked up once at
 * construction so that binding code can reuse them.
 */
package ru.pelraro.ui.auth.universal

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

internal class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val logo: ImageView = view.findViewById(R.id.logo)
    val root: RelativeLayout = view.findViewById(R.id.root)
    val textLogo: TextView = view.findViewById(R.id.text_logo)

}
