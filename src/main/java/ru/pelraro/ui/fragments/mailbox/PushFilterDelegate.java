/*
 * Loads push filters and answers which folder-type filter applies to a given mailbox folder. The
 * first startLoading builds a loader that reports back to this object and an observer built around
 * that loader. It registers the observer on the shared data manager and then asks the loader to
 * load. When results arrive, the accessor is replaced and the listener told only if it differs
 * from the one held. findFolderFilter then searches the held accessor. registerObserver and
 * unregisterObserver do nothing until startLoading has run once.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.OnFiltersLoadedListener;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterChangedObserver;
import ru.pelraro.logic.pushfilters.PushFilterItem;
import ru.pelraro.ui.fragments.settings.PushFiltersLoader;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "PushFilterDelegate")
public class PushFilterDelegate implements OnFiltersLoadedListener.Subscriber {

    private static final Log log = Log.getLog(PushFilterDelegate.class);

    /**
     * Null until the first startLoading; its presence is what makes later startLoading calls reuse
     * it.
     */
    private PushFiltersLoader filtersLoader;
    private PushFilterChangedObserver filterChangedObserver;
    /**
     * Last accessor accepted from the loader; null before any load and again after a null result
     * replaces a non-null one.
     */
    private FilterAccessor filterAccessor;

    private final PushFilterUpdateListener updateListener;
    private final CommonDataManager dataManager;

    public PushFilterDelegate(Context context, PushFilterUpdateListener updateListener) {
        this.updateListener = updateListener;
        this.dataManager = CommonDataManager.from(context);
    }

    /**
     * Before startLoading the observer is null and nothing is registered.
     */
    public void registerObserver() {
        if (filterChangedObserver != null) {
            dataManager.registerObserver(filterChangedObserver);
        }
    }

    public void unregisterObserver() {
        if (filterChangedObserver != null) {
            dataManager.unregisterObserver(filterChangedObserver);
        }
    }

    @Override
    public void onFiltersLoaded(FilterAccessor accessor) {
        // Equal results are ignored, so reloading unchanged filters does not notify the listener
        // again.
        if (isFilterChanged(accessor)) {
            filterAccessor = accessor;
            updateListener.onPushFiltersChanged();
        }
    }

    /**
     * Worked cases: new non-null and old null gives true, because equals(null) is false; both null
     * gives false; new null and old non-null gives true; two equal non-null accessors give false.
     * The result depends on FilterAccessor.equals.
     */
    private boolean isFilterChanged(FilterAccessor newAccessor) {
        return newAccessor != null && !newAccessor.equals(filterAccessor)
                || newAccessor == null && filterAccessor != null;
    }

    @Override
    public void onFiltersLoadingFailed() {
        log.w("Cant load push filters");
    }

    /**
     * IterableUtils.find returns the first matching item or null. The result is null both when
     * nothing is loaded yet and when no FOLDER filter matches.
     */
    public PushFilter findFolderFilter(MailBoxFolder folder) {
        if (filterAccessor != null) {
            return IterableUtils.find(filterAccessor.get(PushFilter.Type.FOLDER), new PushFilterItemPredicate(folder));
        } else {
            return null;
        }
    }

    /**
     * Only the first call creates the loader and observer and registers the observer; every call,
     * including the first, then calls load.
     */
    public void startLoading() {
        if (filtersLoader == null) {
            filtersLoader = new PushFiltersLoader(this, dataManager);
            filterChangedObserver = PushFilterChangedObserver.createFiltersChangeObserver(filtersLoader);
            registerObserver();
        }
        filtersLoader.load();
    }

    public void stopLoading() {
        if (filtersLoader != null) {
            filtersLoader.load();
        }
    }

    private static class PushFilterItemPredicate implements Predicate<PushFilterItem> {

        private final MailBoxFolder folder;

        public PushFilterItemPredicate(MailBoxFolder folder) {
            this.folder = folder;
        }

        @Override
        public boolean evaluate(PushFilterItem object) {
            return matchesFolder(object);
        }

        /**
         * Both the account name and the folder id must match. equals is called on the item's
         * values, so an item with a null account or id throws here.
         */
        public boolean matchesFolder(PushFilterItem pushFilterItem) {
            return pushFilterItem.getAccount().equals(folder.getAccountName())
                    && pushFilterItem.getItemId().equals(folder.getId());
        }
    }

    /**
     * Called only when a load result differs from the previously held one.
     */
    interface PushFilterUpdateListener {
        void onPushFiltersChanged();
    }
}
