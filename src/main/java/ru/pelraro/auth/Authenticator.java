package ru.pelraro.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Pattern;

import ru.pelraro.mailbox.cmd.Command;

/**
 * The authenticator of the app's accounts ("com.my.mail"), which AuthenticatorService hands to
 * Android, and the app's way into the accounts it keeps in AccountManager.
 */
public class Authenticator extends AbstractAccountAuthenticator {

    private static final String KEY_ACCOUNT_TYPE_EXTRA = "mailru_accountType";
    private static final String KEY_MARK_TO_REMOVE = "mark_to_remove";
    private static final String VALUE_MARK_TO_REMOVE = "remove_it";
    private static final String KEY_OAUTH_SUPPRESS = "oauth_suppress_pattern";

    private static AccountManagerWrapper fallbackWrapper;
    private static Context fallbackContext;

    private final Context context;

    public Authenticator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * How an account signs in.
     */
    public enum Type {
        DEFAULT,
        SMS,
        OAUTH,
        OUTLOOK_OAUTH,
        YAHOO_OAUTH,
        YANDEX_OAUTH,
        VK_CONNECT;

        public boolean isOAuth() {
            return this == OAUTH || this == OUTLOOK_OAUTH || this == YAHOO_OAUTH || this == YANDEX_OAUTH
                    || this == VK_CONNECT;
        }

        public static Type getDefaultType() {
            return DEFAULT;
        }
    }

    /**
     * The account types this authenticator serves.
     */
    public enum ValidAccountTypes {
        MAIL_RU("com.my.mail", ".pelraro.ru"),
        MY_COM("com.my.com", ".my.com");

        private final String value;
        private final String cookieDomain;

        ValidAccountTypes(String value, String cookieDomain) {
            this.value = value;
            this.cookieDomain = cookieDomain;
        }

        public String getValue() {
            return value;
        }

        public String getCookieDomain() {
            return cookieDomain;
        }

        public static ValidAccountTypes getEnumByValue(String value) {
            for (ValidAccountTypes type : values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return null;
        }
    }

    public static class MailAddressValidator {
        public static boolean isValid(String address) {
            return !TextUtils.isEmpty(address) && Patterns.EMAIL_ADDRESS.matcher(address).matches();
        }
    }

    /**
     * A login is an email address or a phone number.
     */
    public static class CredentialsValidator {
        public static final Pattern pattern = Pattern.compile(
                Patterns.EMAIL_ADDRESS.pattern() + "|\\+?[0-9]{10,15}");
    }

    /**
     * Carries the pattern of logins that sign in with their password, even on a service that has
     * OAuth, in the options of updateCredentials.
     */
    public static class OAuthSuppressSetterGetter {
        private final Bundle options;

        public OAuthSuppressSetterGetter(Bundle options) {
            this.options = options;
        }

        public void set(Pattern pattern) {
            options.putString(KEY_OAUTH_SUPPRESS, pattern == null ? null : pattern.pattern());
        }

        public Pattern get() {
            String pattern = options == null ? null : options.getString(KEY_OAUTH_SUPPRESS);
            return pattern == null ? null : Pattern.compile(pattern);
        }
    }

    /**
     * The process' one wrapper: the application's when it holds one, else one made here.
     */
    public static AccountManagerWrapper getAccountManagerWrapper(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app instanceof AccountManagerWrapped) {
            AccountManagerWrapped holder = (AccountManagerWrapped) app;
            synchronized (Authenticator.class) {
                if (holder.getAccountManagerWrapper() == null) {
                    holder.setAccountManagerWrapper(new CachingAccountManagerWrapper(app));
                }
            }
            return holder.getAccountManagerWrapper();
        }
        synchronized (Authenticator.class) {
            if (fallbackWrapper == null || fallbackContext != app) {
                fallbackWrapper = new CachingAccountManagerWrapper(app);
                fallbackContext = app;
            }
            return fallbackWrapper;
        }
    }

    public static AccountManagerWrapper getAccountManager(Context context) {
        return getAccountManagerWrapper(context);
    }

    public static AccountManagerWrapper from(Context context) {
        return getAccountManagerWrapper(context);
    }

    public static AccountManagerWrapper getInstance(Context context) {
        return getAccountManagerWrapper(context);
    }

    /**
     * The way a login signs in: the type the extras name, else SMS for a phone number, else the
     * OAuth of its mail service, else DEFAULT.
     */
    public static Type resolveType(String login, Bundle extras) {
        return resolveType(login, extras, null);
    }

    /**
     * As above, but a login that matches passwordPattern signs in with its password (DEFAULT).
     */
    public static Type resolveType(String login, Bundle extras, Pattern passwordPattern) {
        String named = extras == null ? null : extras.getString(KEY_ACCOUNT_TYPE_EXTRA);
        if (!TextUtils.isEmpty(named)) {
            return Type.valueOf(named);
        }
        if (TextUtils.isEmpty(login)) {
            return Type.DEFAULT;
        }
        if (!login.contains("@") && login.matches("\\+?[0-9]{10,15}")) {
            return Type.SMS;
        }
        if (passwordPattern != null && passwordPattern.matcher(login).matches()) {
            return Type.DEFAULT;
        }
        switch (EmailServiceResources.MailServiceResources.fromAccount(login)) {
            case GOOGLE:
                return Type.OAUTH;
            case OUTLOOK:
            case HOTMAIL:
            case LIVE:
                return Type.OUTLOOK_OAUTH;
            case YAHOO:
                return Type.YAHOO_OAUTH;
            case YANDEX:
                return Type.YANDEX_OAUTH;
            default:
                return Type.DEFAULT;
        }
    }

    public static Type getType(String login, Bundle extras) {
        return resolveType(login, extras);
    }

    public static Type getType(String login, Bundle extras, Pattern passwordPattern) {
        return resolveType(login, extras, passwordPattern);
    }

    public static Type getAuthType(String login, Bundle extras) {
        return resolveType(login, extras);
    }

    public static Type getAuthType(String login, Bundle extras, Pattern passwordPattern) {
        return resolveType(login, extras, passwordPattern);
    }

    public static Type getAccountType(String login, Bundle extras, Pattern passwordPattern) {
        return resolveType(login, extras, passwordPattern);
    }

    public static boolean isValidEmail(String email) {
        return MailAddressValidator.isValid(email);
    }

    /**
     * A valid login, with a password unless it signs in another way.
     */
    public static boolean isValidCredentials(String login, String password) {
        if (TextUtils.isEmpty(login) || !CredentialsValidator.pattern.matcher(login).matches()) {
            return false;
        }
        return resolveType(login, null) != Type.DEFAULT || !TextUtils.isEmpty(password);
    }

    public static boolean isValidAccount(String login, String password) {
        return isValidCredentials(login, password);
    }

    public static void markAccountDeleting(AccountManagerWrapper manager, Account account) {
        manager.setUserData(account, KEY_MARK_TO_REMOVE, VALUE_MARK_TO_REMOVE);
    }

    /**
     * An account marked for removal is no longer valid.
     */
    public static boolean isInvalidAccount(AccountManagerWrapper manager, Account account) {
        return VALUE_MARK_TO_REMOVE.equals(manager.getUserData(account, KEY_MARK_TO_REMOVE));
    }

    /**
     * An account marked for removal still has to be signed out of.
     */
    public static boolean isLogoutRequired(AccountManagerWrapper manager, Account account) {
        return isInvalidAccount(manager, account);
    }

    public static boolean isScreenCaptureAllowed() {
        return false;
    }

    /**
     * Opens the app's login screen.
     */
    public static Intent createLoginIntent(String packageName) {
        return new Intent("ru.pelraro.auth.LOGIN").setPackage(packageName);
    }

    public static Intent getLoginActivityIntent(String packageName) {
        return createLoginIntent(packageName);
    }

    private Bundle loginIntentBundle(AccountAuthenticatorResponse response, String login, Bundle options) {
        Intent intent = createLoginIntent(context.getPackageName())
                .putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        if (options != null) {
            intent.putExtras(options);
        }
        if (login != null) {
            intent.putExtra("add_account_login", login);
            intent.putExtra("is_login_existing_account", true);
        }
        Bundle result = new Bundle();
        result.putParcelable(AccountManager.KEY_INTENT, intent);
        return result;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
            String[] requiredFeatures, Bundle options) {
        return loginIntentBundle(response, null, options);
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return loginIntentBundle(response, account.name, options);
    }

    /**
     * A token of the account, got by the strategy of its type (the "type" user data) and of the
     * token's kind.
     */
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
            Bundle options) throws NetworkErrorException {
        String named = getAccountManagerWrapper(context).getUserData(account, "type");
        Type type = TextUtils.isEmpty(named) ? Type.DEFAULT : Type.valueOf(named);
        return createStrategy(type, authTokenType, AuthStrategy.RESULT_VISITOR)
                .getAuthToken(context, new MailAccount(account.name, account.type), authTokenType, options);
    }

    /**
     * The strategy of an account type for a token kind: the OAuth 2 access token
     * ("ru.pelraro.oauth2.access") or the mail session's: the password (login and password, SMS)
     * or another service's refresh token (Google, Microsoft, Yahoo, Yandex, VK Connect), whose
     * strategy answers that service's sign-in screen while it has none.
     */
    public static Strategy createStrategy(Type type, String authTokenType, AuthVisitor visitor) {
        if ("ru.pelraro.oauth2.access".equals(authTokenType)) {
            OAuthParamsCreator creator = AuthenticatorConfig.getInstance().getParamsCreator();
            switch (type) {
                case OUTLOOK_OAUTH:
                    return new MicrosoftOauth2DirectAccessAuthStrategy(creator.getProvider2());
                case YANDEX_OAUTH:
                    return new YandexO2AuthStrategy(creator.getProvider4());
                case VK_CONNECT:
                    return new VKConnectO2AuthStrategy(creator.getProvider5());
                default:
                    return new ExternalO2AuthStrategy(creator.getProvider6());
            }
        }
        if (type == Type.DEFAULT || type == Type.SMS) {
            return new AuthStrategy(visitor);
        }
        OAuthParamsCreator creator = AuthenticatorConfig.getInstance().getParamsCreator();
        switch (type) {
            case OUTLOOK_OAUTH:
                return new MicrosoftAuthStrategy(visitor, creator.getProvider2());
            case YAHOO_OAUTH:
                return new YahooAuthStrategy(visitor, creator.getProvider3());
            case YANDEX_OAUTH:
                return new YandexAuthStrategy(visitor, creator.getProvider4());
            case VK_CONNECT:
                return new VKConnectAuthStrategy(visitor, creator.getProvider5());
            default:
                return new ExternalOAuthStrategy(visitor, creator.getProvider1());
        }
    }

    /**
     * The answer that sends the user to sign the login in again.
     */
    public static Bundle reloginBundle(Context context, String login) {
        Bundle result = new Bundle();
        result.putParcelable(AccountManager.KEY_INTENT, createLoginIntent(context.getPackageName())
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, login)
                .putExtra("is_login_existing_account", true));
        return result;
    }

    /**
     * Takes what a finished sign-in gave into the options: the session token
     * (AccountManager.KEY_AUTHTOKEN) and the mail service's OAuth 2 tokens.
     */
    public interface AuthVisitor {
        void visit(Command<?, ?> command, Bundle options);
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return authTokenType;
    }

    /**
     * Signs the account in again; a login that matches the suppress pattern keeps its password
     * sign-in.
     */
    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
            Bundle options) {
        Bundle extras = new Bundle();
        Pattern suppress = new OAuthSuppressSetterGetter(options).get();
        extras.putString(KEY_ACCOUNT_TYPE_EXTRA, resolveType(account.name, null, suppress).name());
        extras.putString("EMAIL_SERVICE_TYPE",
                EmailServiceResources.MailServiceResources.fromAccount(account.name).getService());
        return loginIntentBundle(response, account.name, extras);
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
