/*
 * A Caldroid calendar turns two successive day taps into a date period. The first tap sets the
 * start, and the second sets the end. If the second day is earlier, the two are swapped. The
 * period then goes to a DatePickerResultHandler, and the dialog closes.
 */
package ru.pelraro.uikit.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.util.Date;

/**
 * Picks a period on the calendar: the first day picked starts it and the second ends it. The
 * parent fragment, else the activity, gets the period as a DatePickerResultHandler.
 */
public class DatePeriodPickerDialog extends CaldroidFragment {

    private Date from;
    private Date to;
    /**
     * False until the first tap. It is never reset, because the dialog closes after the second
     * tap.
     */
    private boolean fromPicked;

    public interface DatePickerResultHandler {
        void onDatePeriodSelected(Date dateFrom, Date dateTo);
    }

    /**
     * Sets the period, but fromPicked stays false, so the first tap overwrites from.
     */
    public void setSelectedPeriod(Date from, Date to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCaldroidListener(new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                onDayPicked(date);
            }
        });
    }

    void onDayPicked(Date day) {
        if (!fromPicked) {
            from = day;
            fromPicked = true;
            return;
        }
        to = day;
        // If the first tap is the 10th and the second is the 5th, the dates swap, giving from =
        // 5th and to = 10th. Tapping the same day twice gives a one-day period.
        if (to.before(from)) {
            Date first = to;
            to = from;
            from = first;
        }
        // Looks for a handler in the parent fragment first, then in the activity. If neither
        // implements the interface, the result is dropped, but the dialog still closes.
        DatePickerResultHandler handler = getParentFragment() instanceof DatePickerResultHandler
                ? (DatePickerResultHandler) getParentFragment()
                : getActivity() instanceof DatePickerResultHandler ? (DatePickerResultHandler) getActivity() : null;
        if (handler != null) {
            handler.onDatePeriodSelected(from, to);
        }
        dismissAllowingStateLoss();
    }
}
