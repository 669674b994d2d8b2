/*
 * Routes each refused access to the processor for its kind (auth, folder, PIN, permission).
 * Actions that must wait go into one of two queues: one waits for the screen to come back, the
 * other for the data manager to finish its start. Each queue is retried when its event arrives.
 * setHost wraps the screen in one adapter that every processor shares, and the four resolving
 * processors all wait in the resume queue. The host and the init-wait flag are transient, so
 * setHost has to run again after deserialization, while visit drops completed events from every
 * queue.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.InitializedDataManager;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.ui.fragments.InteractorAccessor;

/**
 * The access processor of a screen: each kind of refused access goes to the processor that
 * resolves it, all of them served by one host (the screen). Kept across the screen's
 * recreations; the host is set again each time.
 */
public class CompositeAccessProcessor implements AccessibilityErrorDelegate, AccessStateVisitorAcceptor.Visitor, Serializable {

    private static final long serialVersionUID = 5021744930383931770L;

    private final AuthAccessProcessor authProcessor = new AuthAccessProcessor();
    private final FolderAccessProcessor folderProcessor = new FolderAccessProcessor();
    private final PinAccessProcessor pinProcessor = new PinAccessProcessor();
    private final PermissionAccessProcessor permissionProcessor = new PermissionAccessProcessor();
    /**
     * Actions waiting for the screen to be resumed.
     */
    private final WaitingProcessor resumeProcessor = new WaitingProcessor();
    /**
     * Actions waiting for the data manager to finish its start.
     */
    private final WaitingProcessor initProcessor = new WaitingProcessor();

    /**
     * Not serialized, unlike the processors. It is null until setHost runs, and while it is null
     * notifyHostStateChanged retries nothing.
     */
    private transient HostComposition host;
    /**
     * True while one init listener is registered, so many not-ready denials before the start add
     * only one listener. Being transient, it reads false after deserialization, and the next
     * denial registers a listener again.
     */
    private transient boolean waitingInit;

    public void setHost(HostComposition host) {
        this.host = host;
        // One adapter serves all six processors. A null host gives them a null adapter, and
        // WaitingProcessor.waitFor answers that by cancelling what it queued.
        HostAdapter adapter = host != null ? new HostAdapter(host) : null;
        authProcessor.setHost(adapter);
        folderProcessor.setHost(adapter);
        pinProcessor.setHost(adapter);
        permissionProcessor.setHost(adapter);
        resumeProcessor.setHost(adapter);
        initProcessor.setHost(adapter);
        // The four resolving processors are all given the resume queue to wait in. Whatever they
        // hand on to wait is then retried by onActivityResumed and notifyHostStateChanged.
        authProcessor.setHostWait(resumeProcessor);
        folderProcessor.setHostWait(resumeProcessor);
        pinProcessor.setHostWait(resumeProcessor);
        permissionProcessor.setHostWait(resumeProcessor);
    }

    /**
     * Only the folder processor takes the interactor accessor.
     */
    public void setInteractorAccessor(InteractorAccessor interactorAccessor) {
        folderProcessor.setInteractorAccessor(interactorAccessor);
    }

    @Override
    public void onAuthAccessDenied(AccessCallBack callBack, MailboxProfile profile) {
        authProcessor.onAuthAccessDenied(callBack, profile);
    }

    @Override
    public void onFolderAccessDenied(AccessCallBack callBack, MailBoxFolder folder) {
        folderProcessor.onFolderAccessDenied(callBack, folder);
    }

    @Override
    public void onPinAccessDenied(AccessCallBack callBack) {
        pinProcessor.onPinAccessDenied(callBack);
    }

    @Override
    public void onPermissionDenied(AccessCallBack callBack, List<Permission> permissions) {
        permissionProcessor.onPermissionDenied(callBack, permissions);
    }

    /**
     * The action runs again once the data manager has started.
     */
    @Override
    public void onDataManagerNotReady(AccessCallBack callBack, DataManager dataManager) {
        // The callback is queued before the flag is checked, so it is retried even when a listener
        // is already pending from an earlier denial.
        initProcessor.add(callBack);
        if (!waitingInit) {
            waitingInit = true;
            InitializedDataManager.from(dataManager.getApplication()).addInitListener(new InitializedDataManager.InitDataManagerListener() {
                @Override
                public void onInit() {
                    // The flag is cleared before the retry. An action refused again during the
                    // retry then registers a fresh listener instead of waiting on one that has
                    // already fired.
                    waitingInit = false;
                    initProcessor.retry();
                }
            });
        }
    }

    @Override
    public void onAccessibilityException(AccessCallBack callBack) {
        // No processor takes part here: a present callback is told at once that access was denied,
        // and a null one is ignored.
        if (callBack != null) {
            callBack.onAccessDenied();
        }
    }

    @Override
    public void onActivityNotResumed(AccessCallBack callBack) {
        resumeProcessor.add(callBack);
    }

    @Override
    public void onCannotResolveFolder(AccessCallBack callBack, long folderId) {
        // A folder that cannot be resolved is denied at once, the same way as an accessibility
        // exception.
        if (callBack != null) {
            callBack.onAccessDenied();
        }
    }

    /**
     * Unlike notifyHostStateChanged, this retries the resume queue without checking the screen's
     * visibility.
     */
    public void onActivityResumed() {
        resumeProcessor.retry();
    }

    /**
     * Called when the screen's visibility changed: actions that waited for it run again.
     */
    public void notifyHostStateChanged() {
        // Retries only when a host is set and its activity is visible; otherwise the queue stays
        // as it is until the next change or resume.
        if (host != null && host.isHostActivityVisible()) {
            resumeProcessor.retry();
        }
    }

    public void onPinActivityResult(int result) {
        pinProcessor.onPinActivityResult(result);
    }

    public void onPermissionGrantedResult(boolean granted) {
        permissionProcessor.onPermissionGrantedResult(granted);
    }

    public void onFolderRefreshed(MailBoxFolder folder) {
        folderProcessor.onFolderRefreshed(folder);
    }

    public void onFolderLoginCompleted(MailBoxFolder folder) {
        folderProcessor.onFolderLoginCompleted(folder);
    }

    public void onFolderLoginDenied() {
        folderProcessor.onFolderLoginDenied();
    }

    /**
     * Counts only the folder processor's callbacks; actions waiting in the other processors or in
     * the two queues are not reported.
     */
    public boolean hasPendingFolderAccessEvents() {
        return folderProcessor.hasPendingCallbacks();
    }

    /**
     * The actions waiting for a folder password are given up; no folder is reported cancelled.
     */
    public void cancelFolderAccess() {
        folderProcessor.cancelAccess();
    }

    /**
     * Empties every processor and both waiting queues. The host and waitingInit are left as they
     * are, so an init listener already registered will still retry the now empty init queue.
     */
    public void clear() {
        authProcessor.clear();
        folderProcessor.clear();
        pinProcessor.clear();
        permissionProcessor.clear();
        resumeProcessor.clear();
        initProcessor.clear();
    }

    /**
     * An event of the screen that has ended no longer waits here.
     */
    @Override
    public void visit(Detachable<?> detachable) {
        // Only a completed BaseAccessEvent is removed; other detachables and unfinished events
        // stay queued. The event is offered to all six processors because any of them may hold it.
        if (detachable instanceof BaseAccessEvent && ((BaseAccessEvent<?, ?>) detachable).isCompleted()) {
            authProcessor.removeAccessCallback(detachable);
            folderProcessor.removeAccessCallback(detachable);
            pinProcessor.removeAccessCallback(detachable);
            permissionProcessor.removeAccessCallback(detachable);
            resumeProcessor.removeAccessCallback(detachable);
            initProcessor.removeAccessCallback(detachable);
        }
    }

    /**
     * What the screen does for the processors.
     */
    public interface HostComposition {

        Context getContext();

        FragmentActivity getActivity();

        DataManager getDataManager();

        AccountManagerWrapper obtainAccountManager();

        AccountManagerPinStorage providePinStorage();

        boolean isHostInBackground();

        boolean isHostFinishing();

        boolean isHostActivityVisible();

        Collection<AuthAccessProcessor.LogoutObserver> createLogoutObservers();

        void startClearTask();

        void restartApp();

        void notifyAccessDenied();

        void requestFolderAccess(MailBoxFolder folder);

        void requestAccessPermissions(List<Permission> permissions);

        void requestPinValidation();

        void onFolderLoginCancelled(MailBoxFolder folder);

        Fragment findFragment(String tag);

        void attachFragment(Fragment fragment, String tag);
    }

    /**
     * A queue with no resolving step of its own: add stores the callback through AccessProcessor,
     * and retry hands the queued callbacks back through retryAccess.
     */
    private static class WaitingProcessor extends AccessProcessor<HostAdapter> {

        private static final long serialVersionUID = 1L;

        void add(AccessCallBack callBack) {
            addAccessCallback(callBack);
        }

        void retry() {
            retryAccess();
        }

        /**
         * A finishing (or gone) screen resumes no more: the actions are given up.
         */
        @Override
        void waitFor(List<AccessCallBack> callbacks) {
            // The base class queues the callbacks first, so the cancelAccess below covers these
            // new callbacks as well.
            super.waitFor(callbacks);
            if (getHost() == null || getHost().isHostFinishing()) {
                cancelAccess();
            }
        }
    }

    /**
     * Serves each processor's host through the screen.
     */
    private static class HostAdapter implements AuthAccessProcessor.Host, FolderAccessProcessor.Host,
            PinAccessProcessor.Host, PermissionAccessProcessor.Host {

        private final HostComposition host;

        HostAdapter(HostComposition host) {
            this.host = host;
        }

        /**
         * Ready means the screen is not finishing and its activity is visible. Both
         * isReadyForResolve and isHostReady return this, so every processor shares one readiness
         * rule.
         */
        private boolean isReady() {
            return !host.isHostFinishing() && host.isHostActivityVisible();
        }

        @Override
        public Context getContext() {
            return host.getContext();
        }

        @Override
        public boolean isHostInBackground() {
            return host.isHostInBackground();
        }

        @Override
        public boolean isHostFinishing() {
            return host.isHostFinishing();
        }

        @Override
        public AccountManagerWrapper obtainAccountManager() {
            return host.obtainAccountManager();
        }

        @Override
        public Collection<AuthAccessProcessor.LogoutObserver> createLogoutObservers() {
            return host.createLogoutObservers();
        }

        @Override
        public void restartApp() {
            host.restartApp();
        }

        @Override
        public void startClearTask() {
            host.startClearTask();
        }

        @Override
        public boolean isReadyForResolve() {
            return isReady();
        }

        @Override
        public void notifyAccessDenied() {
            host.notifyAccessDenied();
        }

        @Override
        public void onFolderLoginCancelled(MailBoxFolder folder) {
            host.onFolderLoginCancelled(folder);
        }

        @Override
        public void handleFolderLogin(MailBoxFolder folder) {
            // A folder login is served by the screen's folder access request.
            host.requestFolderAccess(folder);
        }

        @Override
        public void showFragment(Fragment fragment, String tag) {
            host.attachFragment(fragment, tag);
        }

        @Override
        public Fragment findFragment(String tag) {
            return host.findFragment(tag);
        }

        @Override
        public void showPinScreen() {
            host.requestPinValidation();
        }

        @Override
        public AccountManagerPinStorage getPinStorage() {
            return host.providePinStorage();
        }

        @Override
        public void onPinStorageCleared() {
            // Clearing the PIN storage restarts the app, the same as restartApp.
            host.restartApp();
        }

        @Override
        public void onPinCancelled() {
            // Cancelling PIN entry finishes the whole activity, not only the waiting action.
            host.getActivity().finish();
        }

        @Override
        public boolean isHostReady() {
            return isReady();
        }

        @Override
        public void requestPermissions(List<Permission> permissions) {
            host.requestAccessPermissions(permissions);
        }
    }
}
