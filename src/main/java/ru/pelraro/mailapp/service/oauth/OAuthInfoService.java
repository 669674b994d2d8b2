/*
 * A bound service that answers SDK client apps over a Binder interface. For a given client id it
 * reports which mail account a sign-in button should show, lists the visible accounts with profile
 * details, or issues an authorization code for a chosen login without user interaction. Each
 * binder method first logs an analytics event with the caller's package name and then checks the
 * caller's certificate against the client id before reading any account data. All of them use the
 * accounts provider created in onCreate. Failures inside each method's try block become
 * status-coded results rather than exceptions crossing the process boundary.
 */
package ru.pelraro.mailapp.service.oauth;

import android.accounts.Account;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountsForSdkAuthProvider;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.util.CertificateChecker;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.GetUserProfileDataCommand;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.auth.GetAuthCodeByAccessTokenCommand;
import ru.pelraro.logic.auth.GetClientAuthCodeByAccessTokenCommand;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailapp.service.profilesharing.UserProfileData;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.util.UserEntranceCounter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NameUtils;

public class OAuthInfoService extends Service {
    /* The maximum size of a transaction is ~1MB.*/
    private static final int MAX_BITMAP_SIZE = 1043456;
    /**
     * Bytes assumed per pixel when estimating how large the avatar bitmap will be in a parcel;
     * predictedSize multiplies by it.
     */
    private static final int BYTES_PER_PIXEL = 4;
    /**
     * Set in onCreate and read by every binder method, which filters accounts against it; it is
     * null until the service has been created.
     */
    private AccountsForSdkAuthProvider mAccountsProvider;

    /**
     * Returned from onBind. When another process calls these methods they run on this process's
     * Binder threads, which is why caller identity comes from Binder.getCallingUid.
     */
    private final IOAuthInfoService.Stub mInfoService = new IOAuthInfoService.Stub() {
        @Override
        public OAuthInfo getOAuthInfoForLogin(String clientId) throws RemoteException {
            MailAppAnalytics analytics = MailAppDependencies.analytics(OAuthInfoService.this.getApplicationContext());
            // Logged before validation, so callers that are then rejected are counted too.
            analytics.mrSdkAuthView(getCallerPackageName());
            try {
                // Throws if the caller fails the certificate check for clientId; the broad catch
                // below turns that, like any other error, into a validation-failed result.
                checkCallerApp(clientId);

                CommonDataManager commonDataManager = CommonDataManager.getInstance(OAuthInfoService.this.getApplicationContext());
                Configuration configuration = ConfigurationRepository.from(OAuthInfoService.this.getApplication()).getConfiguration();
                Configuration.OAuthButtonAppearance buttonAppearance = configuration.getOAuthButtonAppearance();

                List<Account> accounts = mAccountsProvider.getAccounts();
                // An empty list gives no-accounts, and so does more than one account when
                // configuration disallows multiple accounts. For example, two accounts with
                // multiple accounts disallowed show no button.
                if (accounts.isEmpty() || (accounts.size() > 1 && !buttonAppearance.isMultipleAccountsAllowed())) {
                    return OAuthInfo.onNoAccounts();
                }

                // Uses the app's current login if the provider knows it, otherwise the first
                // provider account; the check above guarantees that list is not empty.
                String activeLogin = getActiveLogin(commonDataManager, accounts);

                // A null login is treated the same as having no accounts.
                if (activeLogin == null) {
                    return OAuthInfo.onNoAccounts();
                }

                String buttonText = getUserInfo(buttonAppearance, activeLogin);
                // The avatar may be null, and otherwise it is downscaled so it fits in the Binder
                // reply.
                return OAuthInfo.onSuccess(buttonText, loadAvatarForUser(activeLogin));
            } catch (Exception ex) {
                // Any failure reports validation failed, and unlike the other methods no status is
                // sent to analytics.
                return OAuthInfo.onValidationFailed();
            }
        }

        // Returns the login when configuration asks to show it. Otherwise it returns the account's
        // full name, falling back to the login if that name is null or empty.
        private String getUserInfo(Configuration.OAuthButtonAppearance buttonAppearance, String activeLogin) {
            if (!buttonAppearance.isShowLogin()) {
                CommonDataManager commonDataManager = CommonDataManager.getInstance(OAuthInfoService.this.getApplicationContext());
                String userName = commonDataManager.getAccountFullName(activeLogin);
                if (!TextUtils.isEmpty(userName)) {
                    activeLogin = userName;
                }
            }
            return activeLogin;
        }

        @Override
        public Bundle getOAuthAccounts(String clientId) throws RemoteException {
            MailAppAnalytics analytics = MailAppDependencies.analytics(OAuthInfoService.this.getApplicationContext());
            analytics.mrSdkAuthGetAccount(getCallerPackageName());
            try {
                checkCallerApp(clientId);
                CommonDataManager commonDataManager = CommonDataManager.getInstance(OAuthInfoService.this.getApplicationContext());
                List<MailboxProfile> profiles = commonDataManager.getAccounts();
                // CollectionUtils.filter removes, in place, every profile whose login the accounts
                // provider does not have, so only accounts it knows about are listed.
                CollectionUtils.filter(profiles, new Predicate<MailboxProfile>() {
                    @Override
                    public boolean evaluate(MailboxProfile profile) {
                        return mAccountsProvider.hasAccount(profile.getLogin());
                    }
                });
                if (profiles.isEmpty()) {
                    analytics.mrSdkAuthGetAccountStatus(getCallerPackageName(), OperationStatus.NO_ACCOUNTS.name());
                    return OAuthAccountInfo.onNoAccounts();
                }

                ArrayList<OAuthAccountInfo> result = new ArrayList<>();
                // Loaded once, before the loop. It throws on any database failure, which the
                // generic catch reports as a remote error.
                final List<UserProfileData> userProfiles = getUserProfiles();
                for(MailboxProfile profile : profiles) {
                    String email = profile.getLogin();
                    // First and last names come from AccountManager user data and may be null;
                    // NameUtils combines them for the avatar URL.
                    String firstName = getUserDataString("account_key_first_name", email);
                    String lastName = getUserDataString("account_key_last_name", email);
                    String fullName = NameUtils.buildFullName(lastName, firstName);
                    AvatarUrlCreator avatarUrlCreator = Locator.from(getApplicationContext()).locate(AvatarUrlCreator.class);
                    // The avatar URL is built for size 180 from the email and the combined name.
                    String avatarUrl = avatarUrlCreator.createUrl(email, fullName, 180);
                    int loginCount = UserEntranceCounter.getInstance(getApplicationContext()).getEntranceCount(email);
                    int unreadCount = commonDataManager.getUnreadCountFor(email);

                    Date birthday = null;
                    String phone = null;
                    // Takes the first profile record with the same email. Without a match,
                    // birthday and phone stay null. The birthdate value is passed to Date as
                    // milliseconds since the epoch.
                    for (UserProfileData profileData : userProfiles) {
                        if (email.equals(profileData.getEmail())) {
                            birthday = new Date(profileData.getBirthdate());
                            phone = profileData.getPhone();
                            break;
                        }
                    }


                    String defaultFolderForOpenMessage = getString(R.string.action_open_inbox_folder);
                    result.add(new OAuthAccountInfo(email, firstName, lastName, avatarUrl, loginCount, unreadCount, birthday, phone, defaultFolderForOpenMessage));
                }

                analytics.mrSdkAuthGetAccountStatus(getCallerPackageName(), OperationStatus.RESULT_OK.name());
                return OAuthAccountInfo.onSuccess(result);
            } catch (CertificateChecker.InvalidCertificate | CertificateChecker.UnknownPackage | CertificateChecker.NotInternalClient ex) {
                analytics.mrSdkAuthGetAccountStatus(getCallerPackageName(), OperationStatus.ACCESS_DENIED.name());
                return OAuthAccountInfo.onAccessDenied();
            } catch (Exception ex) {
                analytics.mrSdkAuthGetAccountStatus(getCallerPackageName(), OperationStatus.REMOTE_ERROR.name());
                return OAuthAccountInfo.onRemoteError();
            }
        }

        @Override
        public OAuthLoginResult loginQuietV2(Bundle args) {
            MailAppAnalytics analytics = MailAppDependencies.analytics(OAuthInfoService.this.getApplicationContext());
            analytics.mrSdkAuthLoginQuiet(getCallerPackageName());
            try {
                // A missing flag defaults to false, which is always the case for the older
                // loginQuiet entry point.
                boolean useCodeChallenge = args.getBoolean(OAuthLoginConnection.USE_CODE_CHALLENGE, false);
                String clientId = args.getString(OAuthLoginConnection.CLIENT_ID);
                String login = args.getString(OAuthLoginConnection.LOGIN);
                // A missing client id or login throws, and the outer catch reports it as a remote
                // error, not access denied.
                if (clientId == null || login == null) {
                    throw new IllegalStateException();
                }

                checkCallerApp(clientId);

                // An unknown login or an unavailable authenticator reports no accounts before any
                // network request is made.
                if (!mAccountsProvider.hasAccount(login) || !AuthenticatorConfig.getInstance().isAvailable()) {
                    analytics.mrSdkAuthLoginQuietStatus(getCallerPackageName(), OperationStatus.NO_ACCOUNTS.name());
                    return OAuthLoginResult.onNoAccounts();
                }

                GetAuthCodeByAccessTokenCommand.Params commandParams = new GetAuthCodeByAccessTokenCommand.Params(clientId, login, useCodeChallenge);

                RequestArbiter arbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
                try {
                    // Runs the client auth-code command authorized as this login through the
                    // request arbiter, and waits on getOrThrow for its result on this Binder
                    // thread.
                    Object request = AuthorizedCommandImpl.create(getApplicationContext(), login, null, new GetClientAuthCodeByAccessTokenCommand(getApplicationContext(), commandParams)).execute(arbiter).getOrThrow();
                    if (ServerCommandBase.statusOK(request)) {
                        // The cast assumes a successful status carries a ClientResult; a mismatch
                        // throws and the inner catch reports it as a remote error.
                        GetAuthCodeByAccessTokenCommand.Result.ClientResult result = (GetAuthCodeByAccessTokenCommand.Result.ClientResult) ((CommandStatus<?>) request).getData();
                        analytics.mrSdkAuthLoginQuietStatus(getCallerPackageName(), OperationStatus.RESULT_OK.name());
                        return OAuthLoginResult.onSuccess(result.getCode(), result.getCodeVerifier());
                    } else {
                        analytics.mrSdkAuthLoginQuietStatus(getCallerPackageName(), OperationStatus.REMOTE_ERROR.name());
                        return OAuthLoginResult.onRemoteError();
                    }
                } catch (Exception e) {
                    analytics.mrSdkAuthLoginQuietStatus(getCallerPackageName(), OperationStatus.REMOTE_ERROR.name());
                    return OAuthLoginResult.onRemoteError();
                }
            } catch (CertificateChecker.InvalidCertificate | CertificateChecker.UnknownPackage | CertificateChecker.NotInternalClient ex) {
                analytics.mrSdkAuthLoginQuietStatus(getCallerPackageName(), OperationStatus.ACCESS_DENIED.name());
                // The validation-failed factory carries the ACCESS_DENIED status code.
                return OAuthLoginResult.onValidationFailed();
            } catch (Exception ex) {
                analytics.mrSdkAuthLoginQuietStatus(getCallerPackageName(), OperationStatus.REMOTE_ERROR.name());
                return OAuthLoginResult.onRemoteError();
            }
        }

        @Override
        public OAuthLoginResult loginQuiet(String clientId, String login) throws RemoteException {
            // Wraps the two arguments into the bundle form. The code-challenge key is left unset,
            // so loginQuietV2 reads it as false.
            Bundle args = new Bundle();
            args.putString(OAuthLoginConnection.LOGIN, login);
            args.putString(OAuthLoginConnection.CLIENT_ID, clientId);
            return loginQuietV2(args);
        }

        private String getUserDataString(String key, String email) {
            // Reads the value stored under key for the account of type "com.my.mail" with this
            // email; AccountManager returns null if nothing is stored.
            return mAccountsProvider.getAccountManager().getUserData(new Account(email, "com.my.mail"), key);
        }

        private void checkCallerApp(String clientId) throws CertificateChecker.InvalidCertificate, CertificateChecker.UnknownPackage, CertificateChecker.NotInternalClient {
            // The checker's fingerprint source is keyed by clientId and checks the calling
            // package. Each of the three declared exceptions rejects the call.
            CertificateChecker checker = new CertificateChecker(new CertificateChecker.CheckRemoteFingerprint(OAuthInfoService.this.getApplicationContext(), clientId));
            checker.check(getCallerPackageName());
        }

        private String getActiveLogin(CommonDataManager commonDataManager, List<Account> accounts) {
            String currentLogin = commonDataManager.getCurrentLogin();
            if (!mAccountsProvider.hasAccount(currentLogin)) {
                currentLogin = accounts.get(0).name;
            }
            return currentLogin;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Built here rather than in a field initializer so it gets the application context after
        // the service is attached.
        mAccountsProvider = new AccountsForSdkAuthProvider(getApplicationContext());
    }

    private String getCallerPackageName() {
        try {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            // getNameForUid returns null for an unknown uid. For a shared user id it returns the
            // shared-user name rather than a package name.
            return packageManager.getNameForUid(Binder.getCallingUid());
        } catch (Exception ex) {
            // Lets analytics always receive a name even if the lookup throws.
            return "Unknown";
        }
    }

    private Bitmap loadAvatarForUser(String login) {
        Locator locator = Locator.from(getApplicationContext());
        ImageLoaderRepository repository = locator.locate(ImageLoaderRepository.class);
        // Returns null when the loader yields no drawable, and the OAuthInfo is then built without
        // an avatar.
        BitmapDrawable bitmapDrawable = repository.getSafeAvatarLoader(login).loadAvatar(login, getApplicationContext(), null);
        return bitmapDrawable != null ? scaleBitmapToFitInTransaction(bitmapDrawable.getBitmap()) : null;
    }

    private Bitmap scaleBitmapToFitInTransaction(Bitmap avatar) {
        if (avatar != null) {
            int sampleSize = 1;
            // The sample size is doubled until the estimate drops under MAX_BITMAP_SIZE. For
            // example, a 1024x1024 avatar estimates 4194304 bytes at 1, then 1048576 at 2 (still
            // too large), then 262144 at 4. It is therefore scaled to 256x256.
            while (predictedSize(avatar.getWidth(), avatar.getHeight(), sampleSize) >= MAX_BITMAP_SIZE) {
                sampleSize *= 2;
            }
            // A bitmap that already fits is returned as is, without copying.
            if (sampleSize != 1) {
                return Bitmap.createScaledBitmap(avatar, Math.round((float) avatar.getWidth() / sampleSize),
                        Math.round((float) avatar.getHeight() / sampleSize), true);
            }
        }
        return avatar;
    }

    private long predictedSize(int width, int height, int sampleSize) {
        // Pixel count is divided by the square of the sample size before multiplying by bytes per
        // pixel, because halving both sides quarters the pixels.
        return height * width / (sampleSize * sampleSize) * BYTES_PER_PIXEL;
    }

    private List<UserProfileData> getUserProfiles() {
        GetUserProfileDataCommand requestData = new GetUserProfileDataCommand(getApplicationContext());
        RequestArbiter arbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
        AsyncDbHandler.CommonResponse<UserProfileData, String> response = null;
        try {
            response = (AsyncDbHandler.CommonResponse) requestData.execute(arbiter).getOrThrow();
        } catch (InterruptedException e) {
            // Leaves the response null, which is reported by the check below
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }

        // Each failure mode throws, so callers never get a partial or null list.
        if (response == null) {
            throw new RuntimeException("Database command result is null");
        }
        if (!DatabaseCommandBase.isSuccess(response)) {
            throw new RuntimeException("Database command is failed");
        }
        if (response.getItems() == null) {
            throw new RuntimeException("List of profiles is null");
        }

        return response.getItems();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns the same stub for every bind intent, regardless of its action.
        return mInfoService;
    }
}
