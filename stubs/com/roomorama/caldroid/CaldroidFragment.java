// Stand-in for the Caldroid calendar library: a dialog with a month grid on plain Android views.
package com.roomorama.caldroid;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

public class CaldroidFragment extends DialogFragment {
    /**
     * Opens on the current month, while real Caldroid can also take a starting month and year from
     * its arguments, which this stub never reads.
     */
    private final Calendar month = Calendar.getInstance();
    private Date minDate;
    private Date maxDate;
    private CaldroidListener listener;
    private TextView title;
    private GridLayout grid;

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
    }

    public void setCaldroidListener(CaldroidListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int theme = getArguments() == null ? 0 : getArguments().getInt("themeResource", 0);
        if (theme != 0) {
            setStyle(STYLE_NORMAL, theme);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(getContext());
        header.setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        header.addView(monthButton("<", -1));
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(monthButton(">", 1));
        grid = new GridLayout(getContext());
        grid.setColumnCount(7);
        root.addView(header);
        root.addView(grid);
        showMonth();
        return root;
    }

    private Button monthButton(String text, final int step) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons replace real Caldroid's swipeable month pages, and this change of
                // month is not reported, whereas real Caldroid calls the listener's onChangeMonth.
                month.add(Calendar.MONTH, step);
                showMonth();
            }
        });
        return button;
    }

    /** Fills the grid: the weekday names from the first day of the week on, then the month's days. */
    private void showMonth() {
        title.setText(DateFormat.format("LLLL yyyy", month));
        grid.removeAllViews();
        int firstDay = getArguments() == null ? Calendar.getInstance().getFirstDayOfWeek()
                : getArguments().getInt("startDayOfWeek", Calendar.getInstance().getFirstDayOfWeek());
        Calendar day = (Calendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        Calendar names = (Calendar) day.clone();
        names.set(Calendar.DAY_OF_WEEK, firstDay);
        for (int i = 0; i < 7; i++, names.add(Calendar.DAY_OF_MONTH, 1)) {
            grid.addView(cell(DateFormat.format("EEEEE", names)));
        }
        // These leading cells stay blank, whereas real Caldroid fills them, and the cells after
        // the month's last day, with greyed days of the adjacent months.
        for (int blank = (day.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7; blank > 0; blank--) {
            grid.addView(cell(""));
        }
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= days; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            final Date date = startOfDay(day.getTime());
            TextView cell = cell(String.valueOf(i));
            boolean enabled = (minDate == null || !date.before(startOfDay(minDate)))
                    && (maxDate == null || !date.after(startOfDay(maxDate)));
            cell.setEnabled(enabled);
            cell.setAlpha(enabled ? 1f : 0.4f);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelectDate(date, v);
                    }
                }
            });
            grid.addView(cell);
        }
    }

    private TextView cell(CharSequence text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        params.height = (int) (40 * getResources().getDisplayMetrics().density);
        view.setLayoutParams(params);
        return view;
    }

    private static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
