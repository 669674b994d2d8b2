/*
 * Reports mailbox drawer and folder events to the analytics object that MailAppDependencies
 * returns for the application context. Each public report method reads its values at the moment it
 * is called: the folder count from the sections adapter, the item count of the folder section
 * view, the current folder's name through the data manager, and whether ads may show. Nothing is
 * cached, so every report reflects the state at call time.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityErrorDelegate;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.folder.chooser.FolderSectionView;
import ru.pelraro.ui.fragments.adapter.MyTargetSectionsAdapter;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;

public class FoldersAnalytic {

    private final Context context;
    private final MyTargetSectionsAdapter adapter;
    private final FolderSectionView sectionView;
    private final DataManager dataManager;
    private final AccessibilityErrorDelegate errorDelegate;

    /**
     * The data manager arrives as CommonDataManager but is kept only through the DataManager
     * interface.
     */
    public FoldersAnalytic(Context context, MyTargetSectionsAdapter adapter, FolderSectionView sectionView, CommonDataManager dataManager, AccessibilityErrorDelegate errorDelegate) {
        this.context = context;
        this.adapter = adapter;
        this.sectionView = sectionView;
        this.dataManager = dataManager;
        this.errorDelegate = errorDelegate;
    }

    public void clearBinFinished() {
        MailAppDependencies.analytics(getAppContext()).onClearBinActionFinished();
    }

    public void clearSpamFinished() {
        MailAppDependencies.analytics(getAppContext()).onClearSpamActionFinished();
    }

    public void reportFoldersVisible() {
        MailAppDependencies.analytics(getAppContext()).onFoldersBecomeVisible(isAdmanEnabled(), getSelectedFolderName(), getFolderCount());
    }

    public void reportDrawerHeaderClick() {
        MailAppDependencies.analytics(getAppContext()).onDrawerHeaderClick();
    }

    public void reportDrawerExpanded() {
        sendDrawerExpanded(getUnreadCount());
    }

    public void reportDrawerOpened() {
        sendDrawerOpened(getUnreadCount());
    }

    private void sendDrawerExpanded(Integer unreadCount) {
        MailAppDependencies.analytics(getAppContext()).sendOnDrawerExpanded(getFolderCount(), formatCount(unreadCount));
    }

    private void sendDrawerOpened(Integer unreadCount) {
        MailAppDependencies.analytics(getAppContext()).sendOnDrawerOpened(getFolderCount(), formatCount(unreadCount));
    }

    private String getSelectedFolderName() {
        // Looks up the folder whose id the data manager reports as current. The callback holder
        // carries the error delegate, so access failures go through it. A folder that is not found
        // yields a null name.
        MailBoxFolder selectedFolder = dataManager.getFolder(new AccessCallBackHolder(errorDelegate, null), dataManager.getCurrentFolderId());
        return selectedFolder != null ? selectedFolder.getName() : null;
    }

    private boolean isAdmanEnabled() {
        // BaseSettingsActivity must report ads as allowed, and the adman_enable resource flag must
        // also be true.
        return BaseSettingsActivity.isAdsAllowed(context) && context.getResources().getBoolean(R.bool.adman_enable);
    }

    private int getFolderCount() {
        return adapter.getCount();
    }

    private Integer getUnreadCount() {
        return sectionView.getItemCount();
    }

    public Context getAppContext() {
        // Analytics always receives the application context, whatever kind of context was passed
        // to the constructor.
        return context.getApplicationContext();
    }

    private String formatCount(Integer count) {
        // Caps the shown count: 42 gives "42", 99 gives "99", and 100 or more gives "99+".
        return count < 100 ? String.valueOf(count) :  "99+";
    }
}
