/*
 * Single-choice dialog for a string preference. It reads the stored value from the default shared
 * preferences, preselects that value's position in valuesRes, and sends a pick as a Bundle under
 * "value" through DialogProvider.dispatchResult.
 */
package ru.pelraro.settings.items.list

import android.app.Dialog
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import ru.pelraro.settings.R
import ru.pelraro.settings.items.DialogProvider

class ListPreferenceDialog() : DialogFragment() {

    // Kept in the arguments, so the system can re-create the dialog through the empty constructor.
    constructor(titleRes: Int, itemsRes: Int, valuesRes: Int, prefName: String, defValue: String) : this() {
        arguments = bundleOf("titleRes" to titleRes, "itemsRes" to itemsRes, "valuesRes" to valuesRes,
                "prefName" to prefName, "defValue" to defValue)
    }

    /**
     * Each accessor reads the arguments on demand, and requireArguments throws if the fragment was
     * created without them.
     */
    private val titleRes get() = requireArguments().getInt("titleRes")
    private val itemsRes get() = requireArguments().getInt("itemsRes")
    private val valuesRes get() = requireArguments().getInt("valuesRes")
    private val prefName get() = requireArguments().getString("prefName")
    private val defValue get() = requireArguments().getString("defValue")

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AlertDialog.Builder(context ?: throw NullPointerException())
        // The value is read from the default shared preferences, so prefName must be a key there
        // for the preselection to match.
        val selected = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(prefName, defValue)
        val values: Array<String> = (context ?: throw NullPointerException()).resources.getStringArray(valuesRes)
        // This is -1 when the stored value is not in valuesRes, and then no item is checked.
        val selectedIndex = values.indexOf(selected)

        builder.apply {
            setTitle(titleRes)
            // Cancel dismisses the dialog without sending any result.
            setNegativeButton(R.string.cancel) { dialog, _ -> dialog?.dismiss() }
            // itemsRes supplies the labels and valuesRes the stored values, matched by position;
            // for example, picking item 1 returns values[1].
            setSingleChoiceItems(itemsRes, selectedIndex) { dialog, which ->
                val result = Bundle().apply { putString("value", values[which]) }
                dialog!!.dismiss()
                DialogProvider.dispatchResult(this@ListPreferenceDialog, result)
            }
        }

        return builder.create()
    }

    companion object
}
