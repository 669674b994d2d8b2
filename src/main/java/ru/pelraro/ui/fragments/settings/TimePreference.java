/*
 * Lets the user pick an hour and minute in a dialog and stores the choice as one packed long
 * preference. onSetInitialValue decodes the stored or default value into the hour and minute
 * fields, which drive the HH:mm summary and any open dialog. A click opens a TimePickerDialog; its
 * time-set callback updates the fields, persists the packed value and refreshes the summary and
 * the dialog. While the dialog is open the preference listens for the host activity's destruction
 * so it can dismiss the dialog. Saved instance state records whether the dialog was open, so it is
 * reopened with its state after recreation.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import ru.pelraro.uikit.dialog.TimePickerDialog;

/**
 * A {@link android.preference.Preference} that displays a time selection dialog.
 */
public class TimePreference extends Preference implements PreferenceManager.OnActivityDestroyListener {
    /**
     * Current selection, kept in step with the stored packed value and with the dialog; hour is in
     * 24-hour form.
     */
    private int hour;
    private int minute;
    /**
     * Null until the dialog is first shown, then kept after dismissal so its state can be saved.
     */
    private TimePickerDialog dialog;

    public TimePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimePreference(Context context) {
        this(context, null);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default arrives as a string and is parsed later in onSetInitialValue.
        return readDefaultString(a, index);
    }

    /**
     * Precondition: the preference's context must implement ActivityDestroyObservable, or the cast
     * throws ClassCastException.
     */
    protected void showDialog(Bundle state) {
        ((ActivityDestroyObservable) getContext()).addActivityDestroyListener(this);
        int hour = this.hour;
        int minute = this.minute;
        // Saved "hour" and "minute" entries from a restored dialog state override the current
        // fields; without a bundle the fields are used.
        if (state != null) {
            hour = state.getInt("hour", hour);
        }
        if (state != null) {
            minute = state.getInt("minute", minute);
        }

        dialog = new TimePickerDialog(getContext(), timeSetListener, hour, minute, true);
        // The dialog itself is the click listener for both buttons.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(android.R.string.ok), dialog);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(android.R.string.cancel), dialog);
        // Unregistering on dismiss limits the destroy subscription to the time the dialog is open.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ((ActivityDestroyObservable) getContext()).removeActivityDestroyListener(TimePreference.this);
            }
        });
        dialog.show();
    }

    @Override
    protected void onClick() {
        showDialog(null);
    }

    protected String readDefaultString(TypedArray a, int index) {
        String value = a.getString(index);
        // A missing or empty default becomes "0", which decodes to 00:00.
        if (value == null || value.length() == 0) {
            value = String.valueOf(0);
        }
        return value;
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        long time = 0;
        if (restorePersistedValue) {
            // When restoring, the persisted packed long is used, with 0 (00:00) if nothing was
            // stored.
            defaultValue = getPersistedLong(0);
        }

        try {
            // A string default must be the packed number: "3373" gives 13:45, while "13:45" fails
            // to parse and leaves time at 0.
            time = defaultValue instanceof Long ? (Long) defaultValue : Long.parseLong(String.valueOf(defaultValue));
        } catch (Exception ignored) {
        }

        restoreTime(time);
    }

    public static long packTime(int hour, int minute) {
        // Hour goes into bits 8 and up, minute into the low byte. For example 13:45 gives 13 * 256
        // + 45 = 3373.
        return (hour << 8) | minute;
    }

    public static int extractHour(long value) {
        // Keeps bits 8 to 15: (3373 & 0xFF00) >> 8 = 13.
        return (int) ((value & 0xFF00) >> 8);
    }

    public static int extractMinute(long value) {
        // Keeps the low byte: 3373 & 0xFF = 45.
        return (int) (value & 0xFF);
    }

    /**
     * Описание слушателя событий, измение времени
     */
    private final TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker pickerView, int hourOfDay, int minuteOfDay) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            // The assignments inside these calls also update the hour and minute fields that
            // updateSummary and updateDialog read.
            calendar.set(Calendar.HOUR_OF_DAY, hour = hourOfDay);
            calendar.set(Calendar.MINUTE, minute = minuteOfDay);
            persistTime(pickerView, calendar.getTimeInMillis(), hourOfDay, minuteOfDay);
            updateSummary();
            updateDialog();
        }
    };

    /**
     * Сохраняет время в настройках
     */
    public void persistTime(TimePicker pickerView, long time, int hourOfDay, int minuteOfDay) {
        // The stored value is the packed hour and minute from packTime, for example 3373 for
        // 13:45.
        persistLong(packTime(hourOfDay, minuteOfDay));
    }

    public void setHour(int hour) {
        this.hour = hour;
        // Pushes the new value into the dialog when one exists, so an open picker stays in sync.
        updateDialog();
    }

    public void setMinute(int minute) {
        this.minute = minute;
        updateDialog();
    }

    private void restoreTime(long time) {
        int hour = extractHour(time);
        int minute = extractMinute(time);
        setHour(hour);
        // Each setter updates the dialog, then the summary is redrawn once from both fields.
        setMinute(minute);
        updateSummary();
    }

    /**
     * Обновление описания настроек
     */
    protected void updateSummary() {
        // Today's date with the chosen hour and minute, formatted as two-digit HH:mm; for example
        // hour 9 and minute 5 show "09:05".
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        setSummary(sdf.format(calendar.getTime()));
    }

    protected void updateDialog() {
        if (dialog != null) {
            dialog.setTime(hour, minute);
        }
    }

    /**
     * Слушатель закрытия родительского Activity
     */
    @Override
    public void onActivityDestroy() {
        // Dismissing here also runs the dismiss listener, which unregisters this preference from
        // the destroy notifications.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Восстановление состояния хранилища
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only this class's own SavedState is unpacked; any other state, or null, goes to the
        // superclass unchanged.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // The dialog is reopened with its saved state only if it was showing when state was saved.
        if (savedState.hasDialogOpen) {
            showDialog(savedState.dialogState);
        }
    }

    /**
     * Сохранение состояния хранилища
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);

        // An empty bundle is stored even when no dialog was ever created, so the parcel always has
        // one; hasDialogOpen stays false in that case.
        Bundle dialogState = new Bundle();
        if (dialog != null) {
            dialog.saveState(dialogState);
            savedState.hasDialogOpen = dialog.isShowing();
        }
        savedState.dialogState = dialogState;
        return savedState;
    }

    private static class SavedState extends BaseSavedState {
        boolean hasDialogOpen;
        Bundle dialogState;

        public SavedState(Parcel p) {
            super(p);
            // Fields are read in the same order writeToParcel writes them: the open flag as 1 or
            // 0, then the bundle.
            hasDialogOpen = p.readInt() == 1;
            dialogState = p.readBundle();
        }

        public SavedState(Parcelable p) {
            super(p);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(hasDialogOpen ? 1 : 0);
            dest.writeBundle(dialogState);
        }

        @SuppressWarnings({"hiding"})
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
