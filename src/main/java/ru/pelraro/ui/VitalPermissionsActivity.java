/*
 * Shows a full-screen request for the vital permissions and hosts VitalPermissionsFragment, which
 * calls back on grant or denial. The caller gets RESULT_OK only when the permissions are granted.
 * Denial or the toolbar's Up button returns RESULT_CANCELED, and every outcome closes the screen.
 */
package ru.pelraro.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.my.mail.R;

import ru.pelraro.ui.fragments.PermissionsFragment;
import ru.pelraro.ui.fragments.VitalPermissionsFragment;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;

// Activity that requests the vital permissions
public class VitalPermissionsActivity extends AnalyticActivity implements PermissionsFragment.PermissionGrantListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vital_permissions_activity);
        ImageView background = (ImageView) findViewById(R.id.picture_background);

        BackgroundFromNetworkSetter.create(this, background, R.color.bg_placeholder).apply();

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The fragment is added only on first creation. After recreation the FragmentManager
        // restores it, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new VitalPermissionsFragment()).commit();
        }
        // Starts the startup timer, so time spent on this screen counts toward startup.
        PerformanceMonitor.from(getApplicationContext()).getStartupTimer().start();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up from the toolbar counts as refusing, the same as a denial.
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPermissionGranted() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPermissionDenied() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
