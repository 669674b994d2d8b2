/*
 * Lists the views of one plate card that bindPlate fills in: three text fields, an image, the
 * button row, two text buttons, and a close control with its cross icon.
 */
package ru.pelraro.ui.fragments.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

interface PlateHolder {
    val cardView: CardView
    val headerView: TextView
    val textView: TextView
    val textAccentView: TextView
    val imageView: ImageView
    val buttonsLayout: LinearLayout
    val primaryButton: Button
    val secondaryButton: Button
    val closeButton: View
    val crossIcon: ImageView
}
