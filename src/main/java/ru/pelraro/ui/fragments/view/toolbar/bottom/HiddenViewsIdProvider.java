/*
 * Picks the resource id of the toolbar to hide when one screen replaces another, based on the
 * hosting fragment and the direction of the switch between inbox and meta thread. For a switch
 * between inbox and meta thread, it also records that direction on the ReplacingHiddenView when
 * one is given.
 */
package ru.pelraro.ui.fragments.view.toolbar.bottom;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.ui.fragments.ReplacingHiddenView;
import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment;

public class HiddenViewsIdProvider {

    public int getHiddenViewId(Fragment fragment, ReplacingHiddenView replacingHiddenView, ReplacingHiddenViewVariant variant) {
        // Returned unchanged when no rule matches, for example a non-search fragment with a null
        // variant, so callers get -1.
        int viewIdToHide = -1;
        // A search fragment takes priority over any variant and leaves replacingHiddenView
        // untouched.
        if (fragment instanceof SearchMailsFragment) {
            viewIdToHide = R.id.search_mass_operations_toolbar;
        } else if (variant == ReplacingHiddenViewVariant.FROM_INBOX_TO_META_THREAD) {
            if (replacingHiddenView != null) {
                replacingHiddenView.setReplacingVariant(ReplacingHiddenViewVariant.FROM_INBOX_TO_META_THREAD);
            }
            viewIdToHide = R.id.meta_threads_toolbar;
        } else if (variant == ReplacingHiddenViewVariant.FROM_META_THREAD_TO_INBOX) {
            if (replacingHiddenView != null) {
                replacingHiddenView.setReplacingVariant(ReplacingHiddenViewVariant.FROM_META_THREAD_TO_INBOX);
            }
            viewIdToHide = R.id.coordinator_bottom_app_bar;
        }
        return viewIdToHide;
    }

    /**
     * The two directions of the switch between the inbox and a meta thread.
     */
    public enum ReplacingHiddenViewVariant { FROM_INBOX_TO_META_THREAD, FROM_META_THREAD_TO_INBOX }
}
