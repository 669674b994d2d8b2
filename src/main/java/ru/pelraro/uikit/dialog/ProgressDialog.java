/*
 * Wraps an AlertDialog built around an inflated progress layout and forwards the standard dialog
 * calls to it. The layout type chosen at construction decides the rest. Type 1 gives a horizontal
 * bar with a count label and a percent label, and any other value gives a bar with a message view.
 * Each change to the bar's maximum, progress or indeterminate state re-runs updateLabels, so the
 * two labels follow the bar. The static create helpers configure a new instance and show it before
 * returning it.
 */
package ru.pelraro.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.text.NumberFormat;

import ru.pelraro.uikit.R;

/**
 * Диалог с прогресс-баром
 */
public class ProgressDialog implements AlertDialog {

	/**
	 * Shows a determinate dialog in the default layout that cannot be cancelled and has no cancel
	 * listener.
	 */
	public static ProgressDialog create(Context context, CharSequence title, CharSequence message) {
		return create(context, title, message, false);
	}

	public static ProgressDialog create(Context context, CharSequence title, CharSequence message, boolean indeterminate) {
		return create(context, title, message, indeterminate, false, null);
	}

	/**
	 * Every setting is applied before show(), so the dialog appears already configured, and the
	 * returned dialog is already showing.
	 */
	public static ProgressDialog create(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}

	/**
	 * 1 selects the horizontal layout with count and percent labels, and any other value selects
	 * the default layout. Nothing reassigns it after construction, so it holds for the dialog's
	 * whole life.
	 */
	private int layoutType;
	private ProgressBar progressBar;
	/**
	 * Bound only in layout type 1 and null otherwise, which is why updateLabels reads them only
	 * for that type.
	 */
	private TextView progressText, percentText;
	private String progressPattern;
	private NumberFormat percentFormat;
	/**
	 * Bound only in the default layout, because type 1 sends messages to the wrapped dialog
	 * instead.
	 */
	private TextView messageView;

	public ProgressDialog(Context context) {
		this(context, 0, null);
	}

	/**
	 * layoutType is stored before buildDialog because inflation reads it. A null themeResId builds
	 * with the builder's default theme.
	 */
	public ProgressDialog(Context context, int layoutType, @Nullable Integer themeResId) {
		this.layoutType = layoutType;
		buildDialog(context, themeResId);
	}

	/**
	 * The layoutResId parameter receives the layout type, not a resource id. Views are inflated
	 * with the builder's context rather than the one passed in, and the views found are kept in
	 * fields for updateLabels and setMessage.
	 */
	private View inflateLayoutForProgressDialog(Context context, AlertDialog.Builder builder, int layoutResId) {
		LayoutInflater inflater = LayoutInflater.from(builder.getContext());
		View view;
		// 1 - горизонтальный прогресс с числом и процентами
		if (layoutResId == 1) {
			view = inflater.inflate(R.layout.progress_dialog_horizontal, null);
			progressBar = (ProgressBar) view.findViewById(R.id.progress_horizontal);
			progressText = (TextView) view.findViewById(R.id.progress_number);
			percentText = (TextView) view.findViewById(R.id.progress_percent);
		} else {
			view = inflater.inflate(R.layout.progress_dialog, null);
			progressBar = (ProgressBar) view.findViewById(android.R.id.progress);
			messageView = (TextView) view.findViewById(R.id.message);
		}
		return view;
	}

	private void buildDialog(Context context, @Nullable Integer themeResId) {
		AlertDialog.Builder builder;
		if (themeResId == null)
		{
			builder = new AlertDialog.Builder(context);
		}
		else
		{
			builder = new AlertDialog.Builder(context, themeResId);
		}

		// Inflation fills the view fields before the dialog is created. The formats are prepared
		// next, so the first updateLabels call already has the pattern and the percent format.
		View v = inflateLayoutForProgressDialog(context, builder, layoutType);
		builder.setView(v);
		dialog = builder.create();

		initFormats();

		updateLabels();
	}

	private void initFormats() {
		// Current and total are printed as integers, so progress 3 of 10 shows 3/10. Percents are
		// rounded to whole numbers, so 0.3 shows as 30%.
		progressPattern = "%1d/%2d";
		percentFormat = NumberFormat.getPercentInstance();
		percentFormat.setMaximumFractionDigits(0);
	}

	/**
	 * Protected so a subclass can change how the count label is built. updateLabels calls it with
	 * the bar's progress and max.
	 */
	protected String formatProgress(String format, int current, int total) {
		return String.format(format, current, total);
	}

	private AlertDialog dialog;

	/**
	 * Does nothing outside layout type 1. Both labels are blanked while the bar is indeterminate,
	 * since the bar has no real value to report then.
	 */
	private void updateLabels() {
		if (layoutType == 1) {
			int progress = progressBar.getProgress();
			int max = progressBar.getMax();
			if (progressPattern != null && !progressBar.isIndeterminate()) {
				String text = formatProgress(progressPattern, progress, max);
				progressText.setText(text);
			} else {
				progressText.setText("");
			}
			if (percentFormat != null && !progressBar.isIndeterminate()) {
				// The fraction of the maximum goes to the percent format. For example, progress 45
				// of 60 gives 0.75, which shows as 75%.
				double percent = (double) progress / (double) max;
				SpannableString tmp = new SpannableString(percentFormat.format(percent));
				// The percent text is bold over its whole length.
				tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				percentText.setText(tmp);
			} else {
				percentText.setText("");
			}
		}
	}

	public int getProgress() {
		return progressBar.getProgress();
	}

	/**
	 * Each setter changes the bar first and then refreshes the labels, so the labels always read
	 * the new values.
	 */
	public void setIndeterminate(boolean indeterminate) {
		progressBar.setIndeterminate(indeterminate);
		updateLabels();
	}

	public void setMax(int max) {
		progressBar.setMax(max);
		updateLabels();
	}

	public void setProgress(int value) {
		progressBar.setProgress(value);
		updateLabels();
	}

	public AlertDialog getDialog() {
		return dialog;
	}

	@Override
	public Dialog asDialog() {
		return getDialog().asDialog();
	}

	/**
	 * The callers' other name of setMessage.
	 */
	public void setProgressText(CharSequence text) {
		setMessage(text);
	}

	@Override
	public void setMessage(CharSequence message) {
		// Type 1 has no message view of its own, so the text goes to the wrapped dialog's message.
		// Otherwise it fills the inflated message view.
		if (layoutType == 1) {
			getDialog().setMessage(message);
		} else {
			messageView.setText(message);
		}
	}

	/**
	 * From here to the end, each method forwards unchanged to the wrapped dialog created in
	 * buildDialog.
	 */
	@Override
	public Context getContext() {
		return getDialog().getContext();
	}

	@Override
	public boolean isShowing() {
		return getDialog().isShowing();
	}

	@Override
	public void show() {
		getDialog().show();
	}

	@Override
	public void dismiss() {
		getDialog().dismiss();
	}

	@Override
	public void setCancelable(boolean flag) {
		getDialog().setCancelable(flag);
	}

	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		getDialog().setCanceledOnTouchOutside(cancel);
	}

	@Override
	public Button getButton(int whichButton) {
		return getDialog().getButton(whichButton);
	}

	@Override
	public ListView getListView() {
		return getDialog().getListView();
	}

	@Override
	public void setTitle(CharSequence title) {
		getDialog().setTitle(title);
	}

	@Override
	public void setButton(int whichButton, CharSequence buttonText, DialogInterface.OnClickListener resultHadler) {
		getDialog().setButton(whichButton, buttonText, resultHadler);
	}

	@Override
	@Deprecated
	public void setButton(CharSequence buttonText, DialogInterface.OnClickListener resultHandler) {
		getDialog().setButton(buttonText, resultHandler);
	}

	@Override
	public void setButtonText(int buttonNameResId) {
		getDialog().setButtonText(buttonNameResId);
	}

	@Override
	public void cancel() {
		getDialog().cancel();
	}

	@Override
	public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		getDialog().setOnCancelListener(onCancelListener);
	}

	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		getDialog().setOnDismissListener(onDismissListener);
	}

	@Override
	public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
		getDialog().setOnShowListener(onShowListener);
	}

	@Override
	public TextView getMessageView() {
		// Returns the wrapped dialog's message view, not the messageView field that the default
		// layout fills.
		return getDialog().getMessageView();
	}
}
