/*
 * Declares the operations of the app's alert dialogs, and a Builder that wraps the AndroidX
 * AppCompat AlertDialog.Builder. Each Builder setter hands its value straight to that builder and
 * returns the Builder, so calls can be chained. create hands the built AppCompat dialog to
 * AlertDialogImpl, and show does the same and then shows it.
 */
package ru.pelraro.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The app's alert dialogs: built by the Builder, or made of one such dialog (progress, time).
 */
public interface AlertDialog {

    Dialog asDialog();

    void setMessage(CharSequence message);

    Context getContext();

    boolean isShowing();

    void show();

    void dismiss();

    void setCancelable(boolean flag);

    void setCanceledOnTouchOutside(boolean cancel);

    Button getButton(int whichButton);

    ListView getListView();

    void setTitle(CharSequence title);

    void setButton(int whichButton, CharSequence buttonText, DialogInterface.OnClickListener listener);

    /** Sets the positive button. */
    @Deprecated
    void setButton(CharSequence buttonText, DialogInterface.OnClickListener listener);

    /** Renames the positive button. */
    void setButtonText(int buttonNameResId);

    void cancel();

    void setOnCancelListener(DialogInterface.OnCancelListener listener);

    void setOnDismissListener(DialogInterface.OnDismissListener listener);

    void setOnShowListener(DialogInterface.OnShowListener listener);

    TextView getMessageView();

    class Builder {

        /**
         * All of the Builder's state lives here, so the AppCompat builder's own rules decide how
         * repeated or combined settings end up.
         */
        private final androidx.appcompat.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        }

        /**
         * themeResId picks the dialog theme, and getContext then returns a context styled by it.
         */
        public Builder(Context context, int themeResId) {
            builder = new androidx.appcompat.app.AlertDialog.Builder(context, themeResId);
        }

        /** The context themed for dialogs, for the views that go into one. */
        public Context getContext() {
            return builder.getContext();
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setTitle(int titleId) {
            // An id of 0 gives no title, because it passes null instead of calling getText(0),
            // which would throw Resources.NotFoundException.
            builder.setTitle(titleId == 0 ? null : getContext().getText(titleId));
            return this;
        }

        /** A view in place of the title. */
        public Builder setCustomView(View titleView) {
            // The given view takes the title's place in the built dialog.
            builder.setCustomTitle(titleView);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setMessage(int messageId) {
            // Unlike setTitle(int), this passes the id through unchecked, so it must name an
            // existing string.
            builder.setMessage(messageId);
            return this;
        }

        public Builder setView(View view) {
            builder.setView(view);
            return this;
        }

        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            // The dialog shows the adapter's rows as a list, and the listener's which is the
            // position of the tapped row.
            builder.setAdapter(adapter, listener);
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            // The dialog shows items as a list, and the listener's which is the index of the
            // tapped item in the array.
            builder.setItems(items, listener);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNeutralButton(text, listener);
            return this;
        }

        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setNeutralButton(textId, listener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            builder.setOnCancelListener(listener);
            return this;
        }

        public AlertDialogImpl create() {
            // Each call builds a new dialog from the builder's settings as they stand at that
            // moment.
            return new AlertDialogImpl(builder.create());
        }

        public AlertDialogImpl show() {
            // The shown dialog is returned so the caller can dismiss it or change it later.
            AlertDialogImpl dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
