/*
 * Chooses a moment in two steps. The calendar's day tap goes to onDaySelected, which moves a
 * Calendar holding the starting time onto that day. It then either delivers at once or opens a
 * TimePickerDialog for the hour and minute. deliver reports the result, the opening date and the
 * "default_tab_name" argument to the observer, then dismisses. The observer is looked up anew on
 * each call; cancel and dismiss also reach it, with this fragment's tag.
 */
package ru.pelraro.ui.datepicker;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roomorama.caldroid.CaldroidListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a day on the calendar and then, unless "need_time_page" is false, the time of that day.
 * The target fragment, else the activity, hears of the choice as a DateTimePickerObserver.
 */
public class DateTimePickerDialog extends BasePickerDialog {

    /**
     * Passed to the observer as startDate, and the time used when the arguments hold no
     * "selected_time"; it is now unless setDate replaced it.
     */
    private Date date = new Date();

    public interface DateTimePickerObserver {
        /** startDate: the day the picker opened on; selected: the chosen moment; tabName: the default tab's name. */
        void onDateTimeSelected(Date startDate, Date selected, String tabName);

        default void onDateTimeAction(String type) {
        }

        /**
         * By default a cancel is forwarded to onDateTimeCancel, so an observer that overrides only
         * that method still hears it.
         */
        default void onDateTimePickerCancelled(String tag) {
            onDateTimeCancel(tag);
        }

        default void onDateTimeCancel(String type) {
        }

        default void onDateTimePickerDismissed(String tag) {
        }
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments become an empty bundle, so every lookup below falls back to its
        // default.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // The default -1 sets no minimum; 0 makes now the earliest moment, and 3600000 makes it
        // one hour from now.
        long minOffset = args.getLong("min_time_offset", -1);
        if (minOffset >= 0) {
            setMinDate(new Date(System.currentTimeMillis() + minOffset));
        }
        setCaldroidListener(new CaldroidListener() {
            @Override
            public void onSelectDate(Date day, View view) {
                onDaySelected(day);
            }
        });
    }

    void onDaySelected(Date day) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final Calendar chosen = Calendar.getInstance();
        chosen.setTimeInMillis(args.getLong("selected_time", date.getTime()));
        Calendar dayOf = Calendar.getInstance();
        dayOf.setTime(day);
        // Changes only year, month and day, so the starting time of day survives: a start at 14:30
        // and a tap on another day gives that day at 14:30.
        chosen.set(dayOf.get(Calendar.YEAR), dayOf.get(Calendar.MONTH), dayOf.get(Calendar.DAY_OF_MONTH));
        // Without the time page, the kept hour, minute and seconds are delivered unchanged.
        if (!args.getBoolean("need_time_page", true)) {
            deliver(chosen.getTime());
            return;
        }
        // The time picker opens on the kept hour and minute and follows the device's 12/24-hour
        // setting. Cancelling it delivers nothing and leaves this dialog open.
        new TimePickerDialog(requireContext(), (picker, hour, minute) -> {
            chosen.set(Calendar.HOUR_OF_DAY, hour);
            chosen.set(Calendar.MINUTE, minute);
            // Seconds are zeroed; milliseconds keep the starting time's value.
            chosen.set(Calendar.SECOND, 0);
            deliver(chosen.getTime());
        }, chosen.get(Calendar.HOUR_OF_DAY), chosen.get(Calendar.MINUTE), DateFormat.is24HourFormat(requireContext())).show();
    }

    private void deliver(Date selected) {
        DateTimePickerObserver observer = getObserver();
        if (observer != null) {
            String tab = getArguments() != null ? getArguments().getString("default_tab_name") : null;
            // startDate is the date field, not the "selected_time" argument.
            observer.onDateTimeSelected(date, selected, tab);
        }
        // Dismissing also runs onDismiss, so the observer hears onDateTimePickerDismissed after
        // onDateTimeSelected.
        dismissAllowingStateLoss();
    }

    @Nullable
    private DateTimePickerObserver getObserver() {
        // The target fragment wins over the activity; the result is null when neither implements
        // the interface, and the event is then dropped.
        if (getTargetFragment() instanceof DateTimePickerObserver) {
            return (DateTimePickerObserver) getTargetFragment();
        }
        return getActivity() instanceof DateTimePickerObserver ? (DateTimePickerObserver) getActivity() : null;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        DateTimePickerObserver observer = getObserver();
        if (observer != null) {
            observer.onDateTimePickerCancelled(getTag());
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        DateTimePickerObserver observer = getObserver();
        if (observer != null) {
            observer.onDateTimePickerDismissed(getTag());
        }
    }
}
