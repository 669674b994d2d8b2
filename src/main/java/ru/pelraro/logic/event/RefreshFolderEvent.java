/*
 * Refreshes one folder in the background and then tells the owning fragment's activity that the
 * folder was refreshed. access picks a repository from the data manager's factory based on a
 * feature flag and on thread settings, then starts the refresh with this event as its listener.
 * The call handler reports success and error in the same way.
 */
package ru.pelraro.logic.event;

import android.content.Context;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.HeaderEventError;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.repository.MailEntityRepository;
import ru.pelraro.logic.repository.MailEntityRepositoryFactory;
import ru.pelraro.ui.AccessActivity;
import ru.pelraro.ui.AccessFragment;
import ru.pelraro.ui.fragments.settings.SettingsActivity;

public class RefreshFolderEvent extends FragmentAccessEvent<AccessFragment, DataManager.HeaderEventListener> {

    private static final long serialVersionUID = 5620501164534738590L;

    private final MailBoxFolder mFolder;

    public RefreshFolderEvent(AccessFragment owner, MailBoxFolder folder) {
        super(owner);
        mFolder = folder;
    }

    @Override
    public void access(AccessCallBackHolder accessCallBack) throws AccessibilityException {
        // getDataManagerOrThrow ends access with an exception when no data manager is available,
        // so no refresh starts.
        CommonDataManager dataManager = getDataManagerOrThrow();
        getRepository(dataManager)
                .refresh(accessCallBack, mFolder.getId(), RequestInitiator.BACKGROUND, 0, this);
    }

    /**
     * The feature check comes first. If the common mail list feature is on for the current login,
     * the messages-in-folder repository is used. Otherwise, the threads repository is used when
     * threads are on both in settings and for this folder id. In any other case, the plain folder
     * repository is used.
     */
    private MailEntityRepository<Long,?> getRepository(CommonDataManager dataManager) {
        MailEntityRepositoryFactory factory = dataManager.getEntityRepositoryFactory();
        return isFeatureEnabled(dataManager) ? factory.createMessagesInFolderRepository() :
                isThreadEnabledForFolder(mFolder.getId().longValue()) ? factory.createThreadsRepository() : factory.createFolderRepository();
    }

    private boolean isFeatureEnabled(CommonDataManager dataManager) {
        return dataManager.isFeatureEnabledForLogin(dataManager.getCurrentLogin(), MailFeature.commonMailListFeature, new Context[]{getAppContext()});
    }

    private boolean isThreadEnabledForFolder(long folderId) {
        return SettingsActivity.isThreadsEnabled(getAppContext()) && MailBoxFolder.isThreadEnabled(folderId);
    }


    @Override
    protected DataManager.HeaderEventListener getCallHandler(final AccessFragment fragment) {
        // Success and error both lead to updateFolder. The activity is notified even when the
        // refresh failed, and the error and timestamp values are ignored.
        return new DataManager.HeaderEventListener() {
            @Override
            public void onSuccess(long timestamp) {
                updateFolder();
            }

            @Override
            public void onError(HeaderEventError error, boolean timestampChanged) {
                updateFolder();
            }

            private void updateFolder() {
                AccessActivity activity = fragment.getAccessActivity();
                // When the fragment has no AccessActivity, no notification is sent.
                if (activity != null) {
                    activity.onFolderRefreshed(mFolder);
                }
            }
        };
    }
}
