/*
 * Shows labels from string resources and maps the tapped row to the value at the same index in a
 * serializable list; both travel in the arguments. onItemSelected sends that value under
 * EXTRA_SELECTED with RESULT_OK and dismisses. getSelected reads the value back from the result
 * intent. Labels and values are paired only by position, never by content.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A dialog with a list of choices: each choice is a label and a value; the chosen value goes back
 * to the target with RESULT_OK under {@link #EXTRA_SELECTED}.
 */
public class ArraySelectionDialog extends ResultReceiverDialog {

    /**
     * Public so that a caller, or getSelected, can read the chosen value from the result intent.
     */
    public static final String EXTRA_SELECTED = "array_selection_selected";

    private static final String EXTRA_TITLE = "array_selection_title";
    private static final String EXTRA_TITLE_RES = "array_selection_title_res";
    private static final String EXTRA_LABELS = "array_selection_labels";
    private static final String EXTRA_VALUES = "array_selection_values";

    /**
     * A title given as text wins over one given as a resource; without either the list shows alone.
     */
    public static ArraySelectionDialog newInstance(String title, int titleRes, int[] labels, ArrayList<? extends Serializable> values) {
        ArraySelectionDialog dialog = new ArraySelectionDialog();
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        args.putInt(EXTRA_TITLE_RES, titleRes);
        args.putIntArray(EXTRA_LABELS, labels);
        // Stored as one Serializable, an ArrayList, and read back as a List in onItemSelected.
        args.putSerializable(EXTRA_VALUES, values);
        dialog.setArguments(args);
        return dialog;
    }

    public static Serializable getSelected(Intent data) {
        // A null intent, or one without the extra, gives null.
        return data == null ? null : data.getSerializableExtra(EXTRA_SELECTED);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        int[] labels = args.getIntArray(EXTRA_LABELS);
        // Missing labels give an empty list rather than an error.
        CharSequence[] items = new CharSequence[labels == null ? 0 : labels.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = getString(labels[i]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onItemSelected(which);
                    }
                });
        String title = args.getString(EXTRA_TITLE);
        int titleRes = args.getInt(EXTRA_TITLE_RES);
        // An empty title string counts as absent, so the resource is tried next; a titleRes of 0
        // means no title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        } else if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        return builder.create();
    }

    @SuppressWarnings("unchecked")
    private void onItemSelected(int which) {
        List<Serializable> values = (List<Serializable>) requireArguments().getSerializable(EXTRA_VALUES);
        Intent data = new Intent();
        // A row beyond the values list still sends RESULT_OK, with no extra: with three labels and
        // two values, tapping the third row gives getSelected null.
        if (values != null && which < values.size()) {
            data.putExtra(EXTRA_SELECTED, values.get(which));
        }
        sendResult(Activity.RESULT_OK, data);
        dismissAllowingStateLoss();
    }
}
