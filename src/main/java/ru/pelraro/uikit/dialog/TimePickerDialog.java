/*
 * Wraps an AlertDialog whose content is a TimePicker preset to a given hour, minute and 12- or
 * 24-hour mode, and reports the chosen time to an OnTimeSetListener. The picker holds the live
 * state: setTime, the user's edits and saveState all go through it, while the hour, minute and
 * is24Hour fields keep only the constructor's values. onClick maps the negative button to cancel
 * and the positive button to dispatchTimeSet. The constructor adds no buttons, so onClick runs
 * only once a caller registers this object through setButton.
 */
package ru.pelraro.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import ru.pelraro.uikit.R;

public class TimePickerDialog implements DialogInterface.OnClickListener, TimePicker.OnTimeChangedListener, AlertDialog {

	private AlertDialog dialog;

	/**
	 * The callback interface used to indicate the user is done filling in
	 * the time (they clicked on the positive button).
	 */
	public interface OnTimeSetListener {

		/**
		 * @param view      пикер, в котором выбрано время.
		 * @param hourOfDay Час
		 * @param minute    Минута
		 */
		void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute);
	}

	/**
	 * Inflated once in the constructor and read for the current time everywhere after that.
	 */
	private final TimePicker timePicker;
	private final OnTimeSetListener listener;

	/**
	 * These hold the constructor values only; later changes in the picker are not copied back
	 * here.
	 */
	int hour;
	int minute;
	boolean is24Hour;

	/**
	 * @param context            Родительский контекст.
	 * @param listener           Слушатель выбора времени.
	 * @param hour               Час
	 * @param minute             Минута.
	 * @param is24Hour           true если время идет в формате стандарта 24 часов
	 */
	public TimePickerDialog(Context context, OnTimeSetListener listener, int hour, int minute, boolean is24Hour) {

		this.listener = listener;
		this.hour = hour;
		this.minute = minute;
		this.is24Hour = is24Hour;

		// The picker is found and preset before create(), so the dialog opens showing the
		// requested time and mode.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(0);

		LayoutInflater inflater = LayoutInflater.from(builder.getContext());
		View dialogView = inflater.inflate(R.layout.time_picker_dialog, null);
		builder.setView(dialogView);

		timePicker = (TimePicker)dialogView.findViewById(R.id.time_picker);
		timePicker.setIs24HourView(this.is24Hour);
		// setCurrentHour takes the hour of day as 0–23, even when the picker shows a 12-hour view.
		timePicker.setCurrentHour(this.hour);
		timePicker.setCurrentMinute(this.minute);
		timePicker.setOnTimeChangedListener(this);

		dialog = builder.create();
	}

	/* (non-Javadoc)
	 * @см. android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other button code, such as the neutral button, is ignored.
		switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				cancel();
				break;
			case DialogInterface.BUTTON_POSITIVE:
				dispatchTimeSet();
				break;
		}
	}

	/* (non-Javadoc)
	 * @см. android.widget.TimePicker.OnTimeChangedListener#onTimeChanged(android.widget.TimePicker, int, int)
	 */
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
	}

	/**
	 * Установка текущего времени.
	 *
	 * @param hour    Час
	 * @param minute  Минута.
	 */
	public void setTime(int hour, int minute) {
		// Moves only the picker. The hour and minute fields keep their constructor values, and the
		// listener is not called.
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
	}

	/**
	 * Вызов обратного вызова с точными сведениями о временном выборе.
	 */
	private void dispatchTimeSet() {
		if (listener != null) {
			// Clearing focus first commits a value still being typed into one of the picker's
			// fields, so the hour and minute read next match the screen. With no listener, nothing
			// is read.
			timePicker.clearFocus();
			listener.onTimeSet(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		}
	}

	private AlertDialog getDialog() {
		return dialog;
	}

	/**
	 * Сохранение времени в bundle.
	 *
	 * @param outState Bundle состояния, в который происходит запись.
	 */
	public void saveState(Bundle outState) {
		// Reads the picker rather than the fields, so the saved time includes the user's changes.
		// Whatever restores the state must use these same three keys.
		outState.putInt("hour", timePicker.getCurrentHour());
		outState.putInt("minute", timePicker.getCurrentMinute());
		outState.putBoolean("is24hour", timePicker.is24HourView());
	}

	/**
	 * This method and every method below it forward unchanged to the wrapped dialog.
	 */
	@Override
	public Dialog asDialog() {
		return getDialog().asDialog();
	}

	@Override
	public void setMessage(CharSequence message) {
		getDialog().setMessage(message);
	}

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
		return getDialog().getMessageView();
	}
}
