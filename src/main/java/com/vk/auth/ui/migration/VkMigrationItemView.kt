/*
 * Inflates a row layout and fills its icon and text from the vk_icon and vk_text XML attributes.
 * Both shorter constructors delegate to the three-argument one, passing a null AttributeSet and 0
 * as needed, so the inflation and binding run once per view.
 */
package com.vk.auth.ui.migration

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.auth.client.R

internal class VkMigrationItemView : LinearLayout {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.vk_migration_item_layout, this, true)
        val imageView = findViewById<ImageView>(R.id.icon)
        val textView = findViewById<TextView>(R.id.text)
        // With null attrs the lookup finds no values, so both icon and text come back null and the
        // row is left empty.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VkMigrationItemView, defStyleAttr, 0)
        val icon: Drawable?
        val text: CharSequence?
        try {
            icon = typedArray.getDrawable(R.styleable.VkMigrationItemView_vk_icon)
            text = typedArray.getText(R.styleable.VkMigrationItemView_vk_text)
        } finally {
            // Recycling happens in finally, so the typed array is released even if reading an
            // attribute throws.
            typedArray.recycle()
        }
        imageView.setImageDrawable(icon)
        textView.text = text
    }
}
