package com.vk.core.extensions

import android.graphics.PorterDuff
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorInt

fun EditText.setCursorColor(@ColorInt color: Int) {
    // Remember the text and selection so they can be restored afterwards
    val currentText = text.toString()
    // Captured before the try so the restore below runs even when a reflective lookup fails and
    // the cursor keeps its old look.
    val selectionStart = selectionStart
    val selectionEnd = selectionEnd
    try {
        // Get the cursor resource id
        var field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
        field.isAccessible = true
        val drawableResId = field.getInt(this)

        // Get the editor
        field = TextView::class.java.getDeclaredField("mEditor")
        field.isAccessible = true
        val editor = field.get(this)

        // Create the tinted cursor Drawable.
        val drawable = context.getDrawableCompat(drawableResId)!!
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        // Both entries hold the same tinted instance, so one filter colors each of them.
        val drawables = arrayOf(drawable, drawable)

        // Set the drawables as cursor Drawables
        // for the editor
        field = editor.javaClass.getDeclaredField("mCursorDrawable")
        field.isAccessible = true
        field[editor] = drawables
    } catch (e: Exception) {

    }
    // Restore the text and selection
    setText(currentText)
    // Text and selection are reset on both paths, including when the catch swallowed a failure.
    setSelection(selectionStart, selectionEnd)
}
