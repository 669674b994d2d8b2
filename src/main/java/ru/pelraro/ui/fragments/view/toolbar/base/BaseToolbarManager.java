/*
 * Toolbar manager whose layout hooks are all empty; its only work is in inflateMenu, which
 * inflates a fixed mails menu. It is built with neither an activity nor a configuration.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.my.mail.R;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "BaseToolbarManager")
public class BaseToolbarManager extends ToolbarManager {

    private static final Log LOG = Log.getLog(BaseToolbarManager.class);

    @Override
    public void setUp() {
    }

    @Override
    public void applyNavigationBar(Activity activity) {
    }

    @Override
    public void inflateMenu(Menu menu, MenuInflater menuInflater) {
        // Always inflates the same mails menu into the given menu, because no configuration is
        // available to choose another.
        menuInflater.inflate(R.menu.mails, menu);
    }

    @Override
    public void setStartMargin(View divider) {
    }

    @Override
    public void setTopPadding() {

    }

    @Override
    public void setupDivider(View customView) {
    }

    @Override
    public void setRightMargin(View actionViews) {
    }

    /**
     * Passing null for both makes getActivity and getConfiguration return null, so nothing here or
     * in a subclass may rely on either.
     */
    protected BaseToolbarManager() {
        super(null, null);
    }
}
