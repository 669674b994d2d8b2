/*
 * Fans list-screen events out to registered listeners. It keeps one ArrayList per listener kind,
 * and each dispatch method calls that list's listeners in registration order. Listeners arrive
 * through the typed add methods, or through addAdapter, which puts a RecyclerView adapter into
 * every list whose interface it implements. Nothing about an event is stored, so a listener added
 * after a dispatch never sees it. The short lifecycle verbs such as saveState, reload and resume
 * forward to the matching dispatch, and clearListeners empties every list at once.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.TrackAction;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.mailbox.BannerActionsFactory;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.util.log.Log;

public class AdapterEventsService {

    /**
     * Adapters that only receive updateQuickActions(); filled by addAdapter and emptied by
     * clearListeners.
     */
    private List<QuickActionsAdapter> adapters = new ArrayList<QuickActionsAdapter>();
    /**
     * Every list allows duplicates, so adding the same listener twice makes each dispatch call it
     * twice. A listener must not add or remove listeners in the list being dispatched, because
     * changing an ArrayList during for-each iteration can throw ConcurrentModificationException.
     */
    private List<OnInvalidateContentListener> invalidateContentListeners = new ArrayList<OnInvalidateContentListener>();
    private List<OnChangeItemsVisibilityListener> itemsVisibilityListeners = new ArrayList<OnChangeItemsVisibilityListener>();
    private List<OnBannerDismissListener> bannerDismissListeners = new ArrayList<OnBannerDismissListener>();
    private List<OnEditModeStateChangedListener> editModeListeners = new ArrayList<OnEditModeStateChangedListener>();
    private List<OnResetListener> resetListeners = new ArrayList<OnResetListener>();
    private List<OnSetupListener> setupListeners = new ArrayList<OnSetupListener>();
    private List<OnSetupBannerActionsFactoryListener> setupBannerActionsFactoryListeners = new ArrayList<OnSetupBannerActionsFactoryListener>();
    private List<OnSetupItemClickListener> setupItemClickListeners = new ArrayList<OnSetupItemClickListener>();
    private List<QuickActionsListener> quickActionsListeners = new ArrayList<QuickActionsListener>();
    private List<OnSaveStateListener> saveStateListeners = new ArrayList<OnSaveStateListener>();
    private List<OnActivityResultListener> activityResultListeners = new ArrayList<OnActivityResultListener>();
    private List<OnActivityResumedListener> activityResumedListeners = new ArrayList<OnActivityResumedListener>();
    private List<OnMailItemsAppearedListener> mailItemsAppearedListeners = new ArrayList<OnMailItemsAppearedListener>();
    private List<AdapterEventsService.OnMetaThreadsReadyListener> metaThreadsReadyListeners = new ArrayList<OnMetaThreadsReadyListener>();

    /**
     * reload() is the public trigger for this event, and addAdapter registers adapters that
     * implement it.
     */
    public interface OnInvalidateContentListener {

        void onInvalidateContent();
    }

    /**
     * Fed by dispatchQuickActionsOpened and dispatchQuickActionsClosed with the holder passed in.
     * addAdapter does not register listeners of this kind, so they need addQuickActionsListener or
     * addListener.
     */
    public interface QuickActionsListener {

        void onQuickActionsOpened(QuickActionsAdapter.QaHolder holder);

        void onQuickActionsClosed(QuickActionsAdapter.QaHolder holder);
    }

    public interface OnChangeItemsVisibilityListener {

        /**
         * BannersPrefetcher treats last as a position in the merged mail list and converts it to a
         * banner position.
         */
        void onItemsVisibilityChanged(int first, int last);

        /**
         * BannersPrefetcher restarts its count from 0 on this event.
         */
        void onItemsVisibilityReset();
    }

    public interface OnMailItemsAppearedListener {

        void onMailItemsAppeared();
    }

    public interface OnMetaThreadsReadyListener {

        void onMetaThreadsReady(List<MetaThread> metaThreads, List<Integer> metaThreadsViewTypes, int billingBannerType);
    }

    public interface OnActivityResultListener {

        void onActivityResult(RequestCode requestCode, int resultCode, Intent data);
    }

    public interface OnActivityResumedListener {

        void onActivityResumed();
    }

    /**
     * The same Bundle goes to every registered listener, so one listener's keys must not clash
     * with another's.
     */
    public interface OnSaveStateListener {
        void onSaveState(Bundle outBundle);

        void onRestoreState(Bundle inBundle);
    }

    public interface OnEditModeStateChangedListener {

        void onEditModeStateChanged(boolean isInEditMode, boolean animate);
    }

    /**
     * Triggered by reset() and dispatchReset(); the visibility reset is a separate event.
     */
    public interface OnResetListener {

        void onReset();
    }

    /**
     * Receives the BannersContent passed to dispatchSetup. No lifecycle alias calls dispatchSetup,
     * so it is the only entry point for this event.
     */
    public interface OnSetupListener {

        void onSetup(BannersContent content);
    }

    public interface OnSetupBannerActionsFactoryListener {

        void onSetupBannerActionsFactory(BannerActionsFactory factory);
    }

    public interface OnSetupItemClickListener {

        void onSetupItemClick(OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction> onItemClickListener);
    }

    public void dispatchSaveState(Bundle outBundle) {
        for (OnSaveStateListener listener : saveStateListeners) {
            listener.onSaveState(outBundle);
        }
    }

    /**
     * Restores in registration order, the same order used for saving.
     */
    public void dispatchRestoreState(Bundle inBundle) {
        for (OnSaveStateListener listener : saveStateListeners) {
            listener.onRestoreState(inBundle);
        }
    }

    public void addQuickActionsListener(QuickActionsListener listener) {
        quickActionsListeners.add(listener);
    }

    /**
     * ArrayList.remove drops only the first occurrence, so a listener added twice stays registered
     * once.
     */
    public void removeQuickActionsListener(QuickActionsListener listener) {
        quickActionsListeners.remove(listener);
    }

    public void dispatchQuickActionsOpened(QuickActionsAdapter.QaHolder holder) {
        for (QuickActionsListener listener : quickActionsListeners) {
            listener.onQuickActionsOpened(holder);
        }
    }

    public void dispatchQuickActionsClosed(QuickActionsAdapter.QaHolder holder) {
        for (QuickActionsListener listener : quickActionsListeners) {
            listener.onQuickActionsClosed(holder);
        }
    }

    /**
     * Reaches only adapters registered through addAdapter that implement QuickActionsAdapter.
     */
    public void updateQuickActions() {
        for (QuickActionsAdapter adapter : adapters) {
            adapter.updateQuickActions();
        }
    }

    public void dispatchItemsVisibilityChanged(int first, int last) {
        for (OnChangeItemsVisibilityListener listener : itemsVisibilityListeners) {
            listener.onItemsVisibilityChanged(first, last);
        }
    }

    public void dispatchActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        for (OnActivityResultListener listener : activityResultListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void dispatchItemsVisibilityReset() {
        for (OnChangeItemsVisibilityListener listener : itemsVisibilityListeners) {
            listener.onItemsVisibilityReset();
        }
    }

    public void dispatchActivityResumed() {
        for (OnActivityResumedListener listener : activityResumedListeners) {
            listener.onActivityResumed();
        }
    }

    public void dispatchMailItemsAppeared() {
        for (OnMailItemsAppearedListener listener : mailItemsAppearedListeners) {
            listener.onMailItemsAppeared();
        }
    }

    public void dispatchMetaThreadsReady(List<MetaThread> metaThreads, List<Integer> metaThreadsViewTypes, int billingBannerType) {
        for (OnMetaThreadsReadyListener listener : metaThreadsReadyListeners) {
            listener.onMetaThreadsReady(metaThreads, metaThreadsViewTypes, billingBannerType);
        }
    }

    public void dispatchBannerDismissed(AdvertisingBanner banner) {
        for (OnBannerDismissListener listener : bannerDismissListeners) {
            listener.onBannerDismissed(banner);
        }
    }

    public void dispatchInvalidateContent() {
        for (OnInvalidateContentListener listener : invalidateContentListeners) {
            listener.onInvalidateContent();
        }
    }

    /**
     * animate is forwarded unchanged, and each listener decides whether to animate its own change.
     */
    public void dispatchEditModeChanged(boolean isInEditMode, boolean animate) {
        for (OnEditModeStateChangedListener listener : editModeListeners) {
            listener.onEditModeStateChanged(isInEditMode, animate);
        }
    }

    public void dispatchSetup(BannersContent content) {
        for (OnSetupListener listener : setupListeners) {
            listener.onSetup(content);
        }
    }

    public void dispatchReset() {
        for (OnResetListener listener : resetListeners) {
            listener.onReset();
        }
    }

    public void dispatchSetupBannerActionsFactory(BannerActionsFactory factory) {
        for (OnSetupBannerActionsFactoryListener listener : setupBannerActionsFactoryListeners) {
            listener.onSetupBannerActionsFactory(factory);
        }
    }

    public void dispatchSetupItemClick(OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction> onItemClickListener) {
        for (OnSetupItemClickListener listener : setupItemClickListeners) {
            listener.onSetupItemClick(onItemClickListener);
        }
    }

    /**
     * Alias of addQuickActionsListener; both write to the same list.
     */
    public void addListener(QuickActionsListener listener) {
        addQuickActionsListener(listener);
    }

    public void removeListener(QuickActionsListener listener) {
        removeQuickActionsListener(listener);
    }

    public void saveState(Bundle outBundle) {
        dispatchSaveState(outBundle);
    }

    public void restoreState(Bundle inBundle) {
        dispatchRestoreState(inBundle);
    }

    public void reset() {
        dispatchReset();
    }

    /**
     * reload maps to the invalidate-content event, not to a reset.
     */
    public void reload() {
        dispatchInvalidateContent();
    }

    public void resume() {
        dispatchActivityResumed();
    }

    /**
     * Nothing listens for the pause of the screen.
     */
    public void pause() {
    }

    public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        dispatchActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores nothing: the listener reaches only the setup-item-click listeners registered at the
     * time of the call.
     */
    public void setBannersClickListener(OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction> listener) {
        dispatchSetupItemClick(listener);
    }

    /**
     * Forwards straight to dispatchMetaThreadsReady; no positions are computed or kept here.
     */
    public void setMetaThreadsPosition(List<MetaThread> metaThreads, List<Integer> metaThreadsViewTypes, int billingBannerType) {
        dispatchMetaThreadsReady(metaThreads, metaThreadsViewTypes, billingBannerType);
    }

    /**
     * Registers the adapter for the events of the listener kinds it implements; a quick-actions
     * adapter also gets updateQuickActions().
     */
    public void addAdapter(RecyclerView.Adapter<?> adapter) {
        // The checks are independent, so an adapter implementing several interfaces lands in
        // several lists. Quick-actions, banner-dismiss, edit-mode, reset, setup,
        // banner-actions-factory, item-click, resume, mail-items and meta-thread listeners still
        // need their own add calls. Calling this twice registers the adapter twice.
        if (adapter instanceof QuickActionsAdapter) {
            adapters.add((QuickActionsAdapter) adapter);
        }
        if (adapter instanceof OnActivityResultListener) {
            activityResultListeners.add((OnActivityResultListener) adapter);
        }
        if (adapter instanceof OnChangeItemsVisibilityListener) {
            itemsVisibilityListeners.add((OnChangeItemsVisibilityListener) adapter);
        }
        if (adapter instanceof OnSaveStateListener) {
            saveStateListeners.add((OnSaveStateListener) adapter);
        }
        if (adapter instanceof OnInvalidateContentListener) {
            invalidateContentListeners.add((OnInvalidateContentListener) adapter);
        }
    }

    public void addItemsVisibilityListener(OnChangeItemsVisibilityListener listener) {
        itemsVisibilityListeners.add(listener);
    }

    public void addBannerDismissListener(OnBannerDismissListener listener) {
        bannerDismissListeners.add(listener);
    }

    public void removeBannerDismissListener(OnBannerDismissListener listener) {
        bannerDismissListeners.remove(listener);
    }

    public void addEditModeListener(OnEditModeStateChangedListener listener) {
        editModeListeners.add(listener);
    }

    public void addSetupListener(OnSetupListener listener) {
        setupListeners.add(listener);
    }

    public void addResetListener(OnResetListener listener) {
        resetListeners.add(listener);
    }

    public void addSetupBannerActionsFactoryListener(OnSetupBannerActionsFactoryListener listener) {
        setupBannerActionsFactoryListeners.add(listener);
    }

    public void addSetupItemClickListener(OnSetupItemClickListener listener) {
        setupItemClickListeners.add(listener);
    }

    public void addActivityResumedListener(OnActivityResumedListener listener) {
        activityResumedListeners.add(listener);
    }

    public void addMailItemsAppearedListener(OnMailItemsAppearedListener listener) {
        mailItemsAppearedListeners.add(listener);
    }

    public void addMetaThreadsReadyListener(OnMetaThreadsReadyListener listener) {
        metaThreadsReadyListeners.add(listener);
    }

    /**
     * This is the only way to drop listeners of kinds that have no remove method; only
     * quick-actions and banner-dismiss listeners can be removed one by one.
     */
    public void clearListeners() {
        itemsVisibilityListeners.clear();
        adapters.clear();
        bannerDismissListeners.clear();
        editModeListeners.clear();
        setupListeners.clear();
        resetListeners.clear();
        setupBannerActionsFactoryListeners.clear();
        setupItemClickListeners.clear();
        quickActionsListeners.clear();
        saveStateListeners.clear();
        invalidateContentListeners.clear();
        activityResultListeners.clear();
        metaThreadsReadyListeners.clear();
        activityResumedListeners.clear();
        mailItemsAppearedListeners.clear();
    }

    /**
     * Walks banner positions forward as the list scrolls. When the last visible item maps to a
     * banner position beyond the ones already handled, it calls dismissBannerAt on the default
     * adapter for each banner position the converter reports in that range. It then remembers the
     * new limit, so scrolling back triggers no work until a visibility reset zeroes the count.
     */
    public static class BannersPrefetcher implements OnChangeItemsVisibilityListener {

        private static final Log log = Log.getLog(BannersPrefetcher.class);

        /**
         * Maps merged-list positions to banner positions and lists the banner positions in a
         * range.
         */
        private MailsListPositionsConverter mailsListPositionsConverter;

        private BannersAdapter defaultBannersAdapter;

        /**
         * Banner position up to which work has been done; it only grows between resets.
         */
        private int prefetchedCount;

        public BannersPrefetcher(MailsListPositionsConverter mailsListPositionsConverter, BannersAdapter defaultBannersAdapter) {
            this.mailsListPositionsConverter = mailsListPositionsConverter;
            this.defaultBannersAdapter = defaultBannersAdapter;
        }

        @Override
        public void onItemsVisibilityChanged(int first, int last) {
            BannersAdapter bannersAdapter = defaultBannersAdapter;

            int lastBannerPos = mailsListPositionsConverter.toBannerPosition(last);
            // Example: with prefetchedCount 2, a last position that converts to 5 handles
            // getBannerPositions(2, 5) and stores 5. A later last position that converts to 4 does
            // nothing.
            if (lastBannerPos > prefetchedCount) {
                List<Integer> positions = mailsListPositionsConverter.getBannerPositions(prefetchedCount, lastBannerPos);

                for (Integer pos : positions) {
                    bannersAdapter.dismissBannerAt(pos);
                }
                prefetchedCount = lastBannerPos;
            }
        }

        /**
         * Zeroing lets the next visibility change cover banner positions from the start again.
         */
        @Override
        public void onItemsVisibilityReset() {
            prefetchedCount = 0;
        }
    }
}
