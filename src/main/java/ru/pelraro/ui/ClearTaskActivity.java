package ru.pelraro.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started as the root of an emptied task: it starts the app anew from its launcher activity and
 * closes itself.
 */
public class ClearTaskActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent start = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (start != null) {
            startActivity(start);
        }
        finish();
    }
}
