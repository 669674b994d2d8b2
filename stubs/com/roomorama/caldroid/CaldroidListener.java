// Stand-in for the Caldroid calendar library's listener: told of the day the user picks.
package com.roomorama.caldroid;

import android.view.View;
import java.util.Date;

public abstract class CaldroidListener {
    public abstract void onSelectDate(Date date, View view);
}
