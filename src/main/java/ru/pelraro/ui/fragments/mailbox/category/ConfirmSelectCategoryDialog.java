/*
 * Shows a confirmation dialog for changing a mail's transaction category and reports the user's
 * answer. newInstance packs the header, an optional chosen category and the view type into the
 * fragment arguments, and the getters read them back from there. The dialog has a "done" button
 * and a confirm button in its inflated content view, and each one sets the tri-state cancelled
 * flag. On dismissal the flag decides the logged action and the result code, the category change
 * is reported, and the chosen category goes back in the result intent.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.my.mail.R;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.converter.CategoryViewModelConverter;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.adapter.metathreads.Colorizer;
import ru.pelraro.uikit.dialog.AlertDialog;

public class ConfirmSelectCategoryDialog extends ResultReceiverDialog {

    /**
     * View model of the mail's current category, derived from the header in onCreate and used only
     * for the plate-action analytics value.
     */
    private CategoryViewModel category;
    /**
     * Tri-state: null if no button was pressed, true after "done", false after confirm.
     */
    private Boolean cancelled;

    public static ConfirmSelectCategoryDialog newInstance(HeaderInfo headerInfo,
                                                          MailItemTransactionCategory category,
                                                          Configuration.CategoryChangeBehavior.ViewType viewType) {
        ConfirmSelectCategoryDialog dialog = new ConfirmSelectCategoryDialog();
        Bundle args = new Bundle();
        args.putParcelable("header_info", headerInfo);
        // A null category means "remove the category": the key is left out, so
        // getTransactionCategory returns null and reportCategoryChange takes the onCategoryRemoved
        // branch.
        if (category != null) {
            args.putSerializable("transaction_cat", category);
        }
        args.putSerializable("view_type", viewType);
        dialog.initArguments(args);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment lifecycle runs onCreate before onCreateDialog, so this is set before
        // onCreateDialog passes getCategory() to the analytics call.
        this.category = CategoryViewModelConverter.convert(
                getHeaderInfo(), getContext());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(R.string.done, (dialog, which) -> onPositive())
                .setView(createContentView());

        // Logs that the alert was shown, keyed by the view type name and the plate action of the
        // mail's current category.
        MailAppDependencies.analytics(getContext())
                .addCategoryAlertAddFilterAlert(getViewType().toString(),
                        new ChangeCategoryPlateTypeEvaluator(getCategory()).resolvePlateAction(null));
        return builder.create().getDialog();
    }

    public CategoryViewModel getCategory() {
        return category;
    }

    // The "done" button closes the dialog without confirming the change.
    @Override
    protected void onPositive() {
        // Pressing "done" counts as cancelled. onDismissed then logs "no", reports the change and
        // sends RESULT_CANCELED.
        cancelled = true;
    }

    @Override
    protected void onNegative() {
        // This is called from the confirm button in the content view, not from a dialog negative
        // button. The dismissal that follows reports the change.
        cancelled = false;
    }

    @Override
    protected void onDismissed() {
        MailAppDependencies.analytics(getContext())
                .addCategoryAlertAddFilterAlertAction(getViewType().toString(),
                        new DismissActionEvaluator(isCancelled()).describe(null),
                        new ChangeCategoryPlateTypeEvaluator(getCategory()).resolvePlateAction(null));
        // This runs once on every dismissal, whatever the button state.
        reportCategoryChange();
        // Only confirm gives RESULT_OK: false gives OK, while true (done) and null (back or
        // outside touch) both give RESULT_CANCELED.
        int code = cancelled != null && !cancelled ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        sendResult(code, buildResultIntent());
    }

    @Override
    protected void onCancelled() {
        // Back or outside-touch cancellation is logged and answered by the dismissal that follows
        // it, exactly like any other. cancelled stays null if no button was pressed.
    }

    public Boolean isCancelled() {
        return cancelled;
    }

    private Intent buildResultIntent() {
        Intent intent = new Intent();
        // The extra is null when the dialog was opened for removing the category.
        intent.putExtra("transaction_cat", getTransactionCategory());
        return intent;
    }

    private View createContentView() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.confirm_category_dialog, null);

        CategoryConfirmationViewModel viewModel =
                CategoryConfirmationViewModelConverter.createViewModel(getTransactionCategory(), getHeaderInfo(), getContext());

        ImageView icon = (ImageView) view.findViewById(R.id.category_icon);
        // mutate() gives this drawable its own state, so tinting it does not recolor other
        // drawables loaded from the same resource.
        Drawable vector = VectorDrawableCompat.create(getResources(), viewModel.getDrawableResId(), null).mutate();
        Colorizer.colorize(vector, getResources().getColor(viewModel.getColorRes()));
        icon.setImageDrawable(vector);

        TextView mainText = (TextView) view.findViewById(R.id.main_text);
        mainText.setText(viewModel.getMainText());

        TextView description = (TextView) view.findViewById(R.id.description);
        description.setText(viewModel.getConfirmationText());

        Button applyButton = (Button) view.findViewById(R.id.btn_confirm);
        applyButton.setText(viewModel.getButtonText());
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before dismissing, because onDismissed reads it to choose
                // "ok" and RESULT_OK. dismissAllowingStateLoss also dismisses after the fragment's
                // state has been saved.
                onNegative();
                dismissAllowingStateLoss();
            }
        });

        return view;
    }

    private HeaderInfo getHeaderInfo() {
        return getArguments().getParcelable("header_info");
    }

    private MailItemTransactionCategory getTransactionCategory() {
        return (MailItemTransactionCategory) getArguments().getSerializable("transaction_cat");
    }

    public Configuration.CategoryChangeBehavior.ViewType getViewType() {
        return (Configuration.CategoryChangeBehavior.ViewType) getArguments().getSerializable("view_type");
    }

    private void reportCategoryChange() {
        Context ctx = getContext();
        Bundle args = getArguments();
        // Returns without reporting if the fragment is detached (no context) or has no arguments.
        if (args == null || ctx == null) {
            return;
        }

        MailItemTransactionCategory category =
                (MailItemTransactionCategory) args.getSerializable("transaction_cat");
        if (category != null) {
            CategoryChangedReporter reporter = new CategoryChangedReporter(ctx);
            reporter.onTransactionCategoryChanged(category);
        } else {
            CategoryChangedReporter reporter = new CategoryChangedReporter(ctx);
            reporter.onCategoryRemoved();
        }
    }

    /**
     * Turns the cancelled flag into the logged dismiss action: null gives "void", true gives "no"
     * and false gives "ok". evaluate ignores its argument apart from the String cast, and abort
     * never suppresses the event.
     */
    static class DismissActionEvaluator implements LogEvaluator {

        private Boolean cancelled;

        @Override
        public String evaluate(Object o) {
            return describe((String) o);
        }

        public DismissActionEvaluator(Boolean cancelled) {
            this.cancelled = cancelled;
        }

        public String describe(String value) {
            if (cancelled == null) {
                return "void";
            }
            return cancelled ? "no" : "ok";
        }

        @Override
        public boolean abort() {
            return false;
        }
    }
}
