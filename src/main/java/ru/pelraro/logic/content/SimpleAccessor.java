/*
 * Runs an AccessibilityAction and turns each kind of access failure into a call on an
 * AccessCallBackHolder. The holder wraps the caller's callback together with the shared error
 * delegate. Specific exception types are caught before the general AccessibilityException, which
 * falls back to onAccesibilityException. For an auth failure it works out which profile was
 * refused before reporting it.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.FolderResolveException;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SimpleAccessor", logLevel = Level.D)
public class SimpleAccessor {

    private final DataManager dataManager;
    private final AccessibilityErrorDelegate errorDelegate;

    private static final Log log = Log.getLog(SimpleAccessor.class);

    public final void execute(AccessibilityAction action, AccessCallBack callBack) {
        executeAction(createHolder(callBack), action);
    }

    public final void execute(AccessibilityAction action) {
        // No callback: a holder is still built, wrapping null together with the error delegate.
        execute(action, null);
    }

    void executeAction(final AccessCallBackHolder callback, AccessibilityAction action) {
        try {
            action.access(callback);
        } catch (DataManagerAccess.DataManagerNotReadyException e) {
            callback.onDataManagerNotReady(e.getDataManager());
        } catch (AuthAccess.AuthAccessException e) {
            log.e("auth access denied", e);
            MailboxProfile profile;
            String login = e.getLogin();
            // A missing login means the current profile is reported as it is.
            if (login == null) {
                profile = dataManager.getMailboxContext().getProfile();
            } else {
                profile = dataManager.getMailboxContext().getProfile();
                // When the refused login is the current profile's, the mailbox context is reset
                // after the profile was read, so that profile is still reported. Any other login
                // is looked up with findProfileByLogin. For example, with current profile a and
                // refused login b, the context is kept and b's profile is reported.
                if (profile != null && profile.getLogin().equals(login)) {
                    dataManager.getMailboxContext().reset();
                } else {
                    profile = dataManager.findProfileByLogin(login);
                }
            }
            callback.onAuthAccessDenied(profile);
        } catch (FolderAccess.FolderAccessException e) {
            // Logs the current folder, while the callback gets the folder named by the exception.
            log.e("folder access exception " + dataManager.getCurrentFolder());
            callback.onFolderAccessDenied(e.getInaccessibleFolder());
        } catch (PinAccess.PinAccessException e) {
            log.e("pin access exception ");
            callback.onPinAccessDenied();
        } catch(ActivityAccess.NotResumedException e){
            log.e("not resumed exception ");
            callback.onActivityNotResumed();
        } catch(PermissionAccess.PermissionException e){
            log.e("permission access exception ");
            callback.onPermissionDenied(e.getPermissions());
        } catch (FolderResolveException e) {
            log.e("folder resolve exception ");
            callback.onCannotResolveFolder(e.getUnresolvedFolderId());
        } catch (AccessibilityException e) {
            handleAccessibilityError(callback);
        }
    }

    private void handleAccessibilityError(AccessCallBackHolder callback) {
        log.e("Accessibility exception");
        callback.onAccesibilityException();
        // An analytics event is recorded for a generic access error while no profile is set.
        if (dataManager.getMailboxContext().getProfile() == null) {
            MailAppDependencies.analytics(getContext()).accessErrorProfileNull();
        }
    }

    /**
     * A new holder is made for each execute call, and each one shares this accessor's error
     * delegate.
     */
    AccessCallBackHolder createHolder(AccessCallBack callBack) {
        return new AccessCallBackHolder(errorDelegate, callBack);
    }

    public SimpleAccessor(AccessibilityErrorDelegate errorDelegate, DataManager dataManager) {
        this.dataManager = dataManager;
        this.errorDelegate = errorDelegate;
    }

    AccessibilityErrorDelegate getErrorDelegate() {
        return errorDelegate;
    }

    DataManager getDataManager() {
        return dataManager;
    }

    private Context getContext() {
        return dataManager.getContext();
    }
}
