/*
 * Swaps the plain text field of an EditTextPreference for an autocomplete field whose suggestions
 * come from the test_urls string array. The dialog opens the dropdown on tap and clears the text
 * on long press, so a maintainer can pick a listed value or type a new one.
 */
package ru.pelraro.ui.fragments.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import com.my.mail.R
import ru.pelraro.uikit.dialog.AlertDialog

class AutoCompleteEditTextPreference : EditTextPreference {
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context, null)

    override fun initEditText(context: Context, attrs: AttributeSet?) {
        // The view is built with the context of an AlertDialog.Builder so it takes the dialog's
        // theme rather than the raw preference context.
        val themedContext = AlertDialog.Builder(context).context
        mEditText = AutoCompleteTextView(themedContext, attrs).also {
            // A tap opens the full suggestion list even before anything is typed.
            it.setOnClickListener { _ -> it.showDropDown() }
            // A long press empties the field, and returning true consumes the event so no other
            // long-click handling runs.
            it.setOnLongClickListener { _ ->
                it.text.clear()
                true
            }
            // With a threshold of 1, filtered suggestions appear after the first typed character.
            it.threshold = 1
            val options = context.resources.getStringArray(R.array.test_urls)
            it.setAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, options))
        }
        // The new view gets the edit id, so code that looks the editor up by that id finds this
        // replacement.
        mEditText.id = R.id.edit
    }
}
