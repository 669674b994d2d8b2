/*
 * A bound service that hands the mail app's stored user profiles to other apps over Binder IPC.
 * onCreate builds a certificate checker from a bundled asset. Each getProfiles call names the
 * calling app from its Binder UID and passes it to the checker. For an accepted caller it blocks
 * on a database command run through the RequestArbiter, then fills in each profile's avatar URL
 * before returning the list. Each outcome is logged and sent to analytics through one onResult
 * helper, and each handled failure returns an empty list.
 */
package ru.pelraro.mailapp.service.profilesharing;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.util.CertificateChecker;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.GetUserProfileDataCommand;
import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NameUtils;

/**
 * Шаринг данных пользователя в другие приложения
 * Данный интерфейс предоставляет возможность получить данные профилей пользователей
 */
@LogConfig(logLevel = Level.D, logTag = "ProfileSharingService")
public class ProfileSharingService extends Service {

    /**
     * Asset name given to CheckLocalAllowedAppsConfig; the checker decides from it which caller
     * packages pass.
     */
    private static final String FRIENDLY_APPS_ASSET = "friendly_apps.json";

    /**
     * Size passed to createUrl for every shared avatar.
     */
    private static final int MAX_AVATAR_SIZE = 180;

    private static final Log LOG = Log.getLog(ProfileSharingService.class);

    /**
     * Set in onCreate; Android runs onCreate before onBind hands out mBinder, so getProfiles
     * always finds it set.
     */
    private CertificateChecker mCertificateChecker;

    @Override
    public void onCreate() {
        super.onCreate();
        CertificateChecker.CheckLocalAllowedAppsConfig config = new CertificateChecker.CheckLocalAllowedAppsConfig(getApplicationContext(), FRIENDLY_APPS_ASSET);
        mCertificateChecker = new CertificateChecker(config);
    }

    /**
     * Returned from onBind; getProfiles runs on a binder thread once for each remote call.
     */
    private final IProfileSharingService.Stub mBinder = new IProfileSharingService.Stub() {

        @Override
        public List<UserProfileData> getProfiles() throws RemoteException {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            // getCallingUid gives the remote caller's UID only while inside the binder
            // transaction, so the package name must be read here, before any other work.
            String packageName = packageManager.getNameForUid(Binder.getCallingUid());
            try {
                // Throws one of three checker exceptions, handled at the end of the method; the
                // code below runs only for a caller that passed.
                mCertificateChecker.checkPackage(packageName);

                GetUserProfileDataCommand command = new GetUserProfileDataCommand(getApplicationContext());
                RequestArbiter arbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
                AsyncDbHandler.CommonResponse<UserProfileData, String> response = null;
                try {
                    // getOrThrow blocks this binder thread until the command ends; an interrupt
                    // leaves response null, which is reported below as an internal error, while an
                    // ExecutionException escapes as a RuntimeException.
                    response = command.execute(arbiter).getOrThrow();
                } catch (InterruptedException e) {
                    // ignore
                } catch (ExecutionException e) {
                    throw new RuntimeException(e);
                }
                if (response == null) {
                    onResultInternalError(packageName, "Database command result is null");
                } else if (!DatabaseCommandBase.isSuccessful(response)) {
                    onResultInternalError(packageName, "Database command is failed");
                } else {
                    if (response.getItems() != null) {
                        AvatarUrlCreator avatarUrlCreator = Locator.locate(getApplicationContext(), AvatarUrlCreator.class);
                        List<UserProfileData> rv = response.getItems();
                        // An empty list is still returned as rv below but is reported as "no
                        // profiles" rather than as a success.
                        if (rv.size() > 0) {
                            //Create avatar url for profile data
                            for (UserProfileData data : rv) {
                                // Initials from surname and name become the letters of the
                                // generated avatar; setAvatar changes the items of the response in
                                // place before they are parceled to the caller.
                                String avatarLetters = NameUtils.getInitials(data.getSurname(), data.getName());
                                String avatarUrl = avatarUrlCreator.createUrl(data.getEmail(), avatarLetters, MAX_AVATAR_SIZE);
                                data.setAvatar(avatarUrl);
                            }
                            onResultSuccess(packageName, rv);
                        } else {
                            onResultNoProfiles(packageName);
                        }
                        return rv;
                    } else {
                        onResultInternalError(packageName, "List of profiles is null");
                    }
                }
            } catch (CertificateChecker.InvalidCertificate | CertificateChecker.NotInternalClient e) {
                // A bad certificate and a non-internal client are reported the same way.
                onResultInvalidCertificate(packageName);
            } catch (CertificateChecker.UnknownPackage e) {
                onResultUnknownPackage(packageName);
            }
            // Reached after every handled error, so the caller gets an empty list instead of an
            // exception.
            return new ArrayList<>();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private void onResultSuccess(String packageName, List<UserProfileData> rv) {
        LOG.i("Share " + rv.size() + " profile data with '" + packageName + "'");
        MailAppDependencies.analytics(getApplicationContext()).profileShareOk(packageName, rv.size());
    }

    private void onResultNoProfiles(String packageName) {
        LOG.i("No profiles to share");
        MailAppDependencies.analytics(getApplicationContext()).profileShareNoProfiles(packageName);
    }

    private void onResultUnknownPackage(String packageName) {
        LOG.w("Package name '" + packageName + "' is not allowed");
        MailAppDependencies.analytics(getApplicationContext()).profileShareErrorUnknownPackage(packageName);
    }

    private void onResultInvalidCertificate(String packageName) {
        LOG.w("Certificate of '" + packageName + "' is not allowed");
        MailAppDependencies.analytics(getApplicationContext()).profileShareErrorInvalidCertificate(packageName);
    }

    /**
     * The same message goes to the log and to analytics.
     */
    private void onResultInternalError(String packageName, String message) {
        LOG.e("Unable to get user profiles: " + message);
        MailAppDependencies.analytics(getApplicationContext()).profileShareErrorInternal(packageName, message);
    }
}
