package ru.pelraro.ui.snackbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ru.pelraro.uikit.snackbar.SnackbarUpdaterImpl;

/**
 * The mail screens' snackbars: at the bottom of the coordinator, or above its anchor view.
 */
public class MailSnackbarUpdaterImpl extends SnackbarUpdaterImpl {

    public MailSnackbarUpdaterImpl(@NonNull ViewGroup parent, @NonNull LayoutInflater inflater, @NonNull Context context) {
        super(parent, inflater, context, null);
    }

    public MailSnackbarUpdaterImpl(@NonNull ViewGroup parent, @NonNull LayoutInflater inflater, @NonNull Context context, int anchorId) {
        super(parent, inflater, context, anchorId);
    }
}
