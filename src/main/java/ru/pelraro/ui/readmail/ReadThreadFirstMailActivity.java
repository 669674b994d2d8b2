/*
 * Thread reading screen that jumps once to the thread's first mail, as soon as the adapter holds
 * any items, and stops the pager from being scrolled.
 */
package ru.pelraro.ui.readmail;

import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.ui.ReadThreadMailsActivity;
import ru.pelraro.ui.fragments.view.ScrollableViewPager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ReadThreadFirstMailActivity")
public class ReadThreadFirstMailActivity extends ReadThreadMailsActivity {

    /**
     * Set once and never cleared, so later syncs keep the user's position instead of returning to
     * item 0.
     */
    private boolean firstMailOpened = false;

    @Override
    protected void syncViewPagerPosition() {
        checkAdapterInitialized();
        // If the adapter is still empty, the flag stays false and the next sync tries again.
        if (!firstMailOpened && getAdapter().getMailsHolder().getMailsAdapter().getItemCount() > 0) {
            firstMailOpened = true;
            setCurrentHeader(HeaderInfoBuilder.from(getAdapter().getMailsHolder().getMailsAdapter().getMailItem(0)));
        }
        super.syncViewPagerPosition();
    }

    @Override
    protected void configureViewPager(ScrollableViewPager viewPager) {
        super.configureViewPager(viewPager);
        viewPager.restrictScrolling();
    }
}
