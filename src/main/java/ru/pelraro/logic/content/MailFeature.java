/*
 * Defines a fixed catalogue of mailbox features as shared constants, each holding one or more
 * FeatureRequirement checks that decide whether the feature applies to a mailbox. Every check
 * receives the MailboxContext, whose profile supplies the login and transport type, plus typed
 * parameters. Void features use only checks that ignore their parameters. Context features read
 * resources, the account manager or the configuration repository. A few features take small
 * parameter classes that carry extra values. Configuration-driven checks fetch the Configuration
 * on every call and hand it to a checkConfiguration hook, and outside this class the checks are
 * reachable only through getRequirements.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AccountType;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.dynamicfeature.DynamicFeatureRepository;
import ru.pelraro.logic.paymentcenter.PaymentCenterManager;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.SdkUtils;

public class MailFeature<P> {
    /**
     * Every check in a Void feature here reads only the profile's transport type and ignores
     * params, so these features can be checked with no parameters at all.
     */
    public static final MailFeature<Void> httpFeatureA = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> httpFeatureB = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> httpFeatureC = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> httpFeatureD = new MailFeature<>(new HttpTransportRequirement<Void>());
    /**
     * Holds only the HTTP transport check; the cloud-stock configuration flag is read by
     * cloudStockFeature and cloudStockOnlyContextFeature, not by this constant.
     */
    public static final MailFeature<Void> cloudStockOnlyFeature = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> httpFeatureF = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> httpFeatureG = new MailFeature<>(new HttpTransportRequirement<Void>());
    /**
     * Typed for Context, but its one check ignores params, so the Context passed in is never read.
     */
    public static final MailFeature<Context> httpContextFeatureH = new MailFeature<>(new HttpTransportRequirement<Context>());
    public static final MailFeature<Void> httpFeatureI = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> httpFeatureJ = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> httpFeatureK = new MailFeature<>(new HttpTransportRequirement<Void>());
    /**
     * Satisfied only when the profile's transport type is IMAP. A profile has one transport type,
     * so for the same profile these and the HTTP-transport features cannot both pass their
     * transport check.
     */
    public static final MailFeature<Void> imapFeatureL = new MailFeature<>(new ImapTransportRequirement<Void>());
    public static final MailFeature<Void> imapFeatureM = new MailFeature<>(new ImapTransportRequirement<Void>());
    public static final MailFeature<Void> httpFeatureN = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> httpFeatureO = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> httpFeatureP = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> httpFeatureQ = new MailFeature<>(new HttpTransportRequirement<Void>());

    /**
     * The settings-item requirements in this group need exactly one Context, and they read the
     * configuration through it; the transport check before them ignores that Context.
     */
    public static final MailFeature<Context> addPhoneSettingFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new AddPhoneSettingItemRequirement());
    public static final MailFeature<Context> garageSettingFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new GarageSettingItemRequirement());
    public static final MailFeature<Context> recoverySettingFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new RecoverySettingItemRequirement());
    public static final MailFeature<Context> passwordSettingFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new PasswordSettingItemRequirement());
    public static final MailFeature<Context> oauthSettingFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new OauthSettingItemRequirement());
    public static final MailFeature<Context> transactionCategoryFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new TransactionCategoryRequirement());
    public static final MailFeature<Context> securitySettingsFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new SecuritySettingsRequirement());
    public static final MailFeature<Context> commonMailListFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new CommonMailListRequirement());
    public static final MailFeature<Context> unsubscribeFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new UnsubscribeRequirement());
    /**
     * The transport check is typed for GoogleArchiveParams only so that it fits in the same array;
     * it never reads the params.
     */
    public static final MailFeature<GoogleArchiveParams> googleArchiveFeature = new MailFeature<>(new HttpTransportRequirement<GoogleArchiveParams>(), new GoogleArchiveRequirement());
    public static final MailFeature<Context> scheduleSendFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new ScheduleSendRequirement());
    public static final MailFeature<Context> cloudStockFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new CloudStockRequirement());

    public static final MailFeature<Context> moneyTransferFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new MoneyTransferRequirement());

    /**
     * Carries no transport requirement, so its own check passes on any transport whenever the
     * cloud-stock flag is set in the configuration.
     */
    public static final MailFeature<Context> cloudStockOnlyContextFeature = new MailFeature<>(new CloudStockRequirement());
    public static final MailFeature<Context> autoBlockQuoteFeature = new MailFeature<>(new AutoBlockQuoteRequirement());
    public static final MailFeature<Context> smartReplyFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new SmartReplyRequirement());
    public static final MailFeature<Context> mailFastReplyFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new MailFastReplyRequirement());
    public static final MailFeature<Context> mailFastReplyInThreadFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new MailFastReplyInThreadRequirement());
    /**
     * The same RemoveAfterSpamParams object is handed to both checks; only
     * RemoveAfterSpamRequirement reads its Context and enabled flag.
     */
    public static final MailFeature<RemoveAfterSpamParams> removeAfterSpamFeature = new MailFeature<>(new HttpTransportRequirement<RemoveAfterSpamParams>(), new RemoveAfterSpamRequirement());

    /**
     * Lists the configuration check before the transport check; getRequirements hands them back in
     * exactly this declaration order.
     */
    public static final MailFeature<Context> manageSubscriptionFeature = new MailFeature<>(new ManageSubscriptionRequirement(), new HttpTransportRequirement<Context>());
    public static final MailFeature<Context> restoreAccessFeature = new MailFeature<>(new RestoreAccessRequirement(), new HttpTransportRequirement<Context>());

    public static final MailFeature<Context> httpContextOnlyFeature = new MailFeature<>(new HttpTransportRequirement<Context>());

    /**
     * The portal mode; the portal's own configuration is checked by the portal manager, this
     * only needs the HTTP transport.
     */
    public static final MailFeature<Context> PORTAL = new MailFeature<>(new HttpTransportRequirement<Context>());

    /**
     * Features of the HTTP API that the callers ask for under these names; like most features
     * here, they need the HTTP transport. Those under names that tell nothing of them stay off.
     */
    public static final MailFeature<Void> ATTACHMENTS_FOLDER = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> EXTRA_FILTERS = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> FIRST_PROFILE_FEATURE = new MailFeature<>(new NeverSatisfiedRequirement<Void>());
    public static final MailFeature<Void> SECOND_PROFILE_FEATURE = new MailFeature<>(new NeverSatisfiedRequirement<Void>());
    public static final MailFeature<Void> META_THREADS = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> PERSONAL_DATA_PROCESSING = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> RECEIVE_NEWSLETTERS = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> SAVE_TO_CLOUD = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> SEARCH_SUGGESTIONS = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> THREADS = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> attachmentsFilterFeature = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> filtersFeature = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> metaThreadsOptionFeature = new MailFeature<>(new HttpTransportRequirement<Void>());
    /**
     * NeverSatisfiedRequirement reads neither the mailbox nor the params, so any Context, or none
     * at all, gives false for these six.
     */
    public static final MailFeature<Context> FEATURE_ONE = new MailFeature<>(new NeverSatisfiedRequirement<Context>());
    public static final MailFeature<Context> FEATURE_TWO = new MailFeature<>(new NeverSatisfiedRequirement<Context>());
    public static final MailFeature<Context> FEATURE_THREE = new MailFeature<>(new NeverSatisfiedRequirement<Context>());
    public static final MailFeature<Context> FEATURE_FOUR = new MailFeature<>(new NeverSatisfiedRequirement<Context>());
    public static final MailFeature<Context> FEATURE_FIVE = new MailFeature<>(new NeverSatisfiedRequirement<Context>());
    public static final MailFeature<Context> FEATURE_SIX = new MailFeature<>(new NeverSatisfiedRequirement<Context>());
    public static final MailFeature<Context> categoryExtraFeature = new MailFeature<>(new HttpTransportRequirement<Context>());
    public static final MailFeature<Context> remindLetterFeature = new MailFeature<>(new HttpTransportRequirement<Context>());

    /**
     * finesFeature and paymentCenterInAccountMenuFeature use opposite tests of the same
     * PaymentCenterManager availability, so for one context only one of their last checks can
     * pass.
     */
    public static final MailFeature<Context> finesFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new FinesRequirement());
    public static final MailFeature<Context> todoCenterFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new TodoCenterRequirement());
    public static final MailFeature<Context> paymentCenterInAccountMenuFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new PaymentCenterInAccountMenuRequirement());
    /**
     * Takes ChangeCategoryParams, and ChangeCategoryRequirement insists on exactly one of them.
     */
    public static final MailFeature<ChangeCategoryParams> changeCategoryFeature = new MailFeature<>(new HttpTransportRequirement<ChangeCategoryParams>(), new ChangeCategoryRequirement());
    public static final MailFeature<Context> reminderFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new ReminderRequirement());

    /**
     * Three checks: HTTP transport, the open-mail-cloud configuration flag and a login on a domain
     * that DomainUtils.isInternalDomain accepts.
     */
    public static final MailFeature<Context> openMailCloudFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new OpenMailCloudRequirement(), new MailRuDomainRequirement());

    public static final MailFeature<Context> bonusOfflineFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new MailRuDomainRequirement(), new BonusOfflineRequirement());
    public static final MailFeature<Context> clickerFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new ClickerRequirement());
    /**
     * Has no transport requirement; it depends only on the login's domain and a non-empty
     * online-bonus URL in the configuration.
     */
    public static final MailFeature<Context> onlineBonusFeature = new MailFeature<>(new MailRuDomainRequirement(), new OnlineBonusRequirement());

    public static final MailFeature<Context> calendarFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new CalendarRequirement());
    /**
     * Four checks, and the Context must be a single one because PhoneRequirement and both
     * configuration checks call requireSingleParam.
     */
    public static final MailFeature<Context> themeFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new PhoneRequirement(), new ThemePickerRequirement(), new ThemeRequirement());

    public static final MailFeature<Context> sanitizeCookiesFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new SanitizeCookiesRequirement());

    public static final MailFeature<Context> authTypeChangeFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new AuthTypeChangeRequirement());

    public static final MailFeature<Context> aliasesFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new AliasesRequirement());

    public static final MailFeature<Context> metaThreadToMyselfFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new MetaThreadToMyselfRequirement());

    /**
     * Only the configuration-based check, with no transport requirement.
     */
    public static final MailFeature<Context> marusiaFeature = new MailFeature<>(new MarusiaRequirement());

    /**
     * callsFeature holds CallsRequirement alone; every other calls feature below repeats
     * CallsRequirement, so each of them also needs calls enabled and at least Marshmallow.
     */
    public static final MailFeature<Context> callsFeature = new MailFeature<>(new CallsRequirement());
    public static final MailFeature<Context> callsPopupFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new CallsPopupRequirement(), new CallsRequirement());
    public static final MailFeature<Context> callsAccountMenuFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new CallsAccountMenuRequirement(), new CallsRequirement());
    /**
     * Four checks; AccountWithOAuthRequirement reads params[0], so at least one Context is needed,
     * and the configuration checks require exactly one.
     */
    public static final MailFeature<Context> callsP2pIncomingFeature = new MailFeature<>(new CallsP2pIncomingRequirement(), new HttpTransportRequirement<Context>(), new AccountWithOAuthRequirement(), new CallsRequirement());
    public static final MailFeature<Context> callsP2pOutgoingFeature = new MailFeature<>(new CallsP2pOutgoingRequirement(), new HttpTransportRequirement<Context>(), new AccountWithOAuthRequirement(), new CallsRequirement());
    public static final MailFeature<Context> covidFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new CovidRequirement());

    public static final MailFeature<Context> unpaidBillsCounterFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new UnpaidBillsCounterRequirement());

    /**
     * No transport requirement: the configuration flag and the SDK level decide alone.
     */
    public static final MailFeature<Context> callerIdentificationFeature = new MailFeature<>(new CallerIdentificationRequirement());

    public static final MailFeature<Context> paymentsBarcodeScannerFeature = new MailFeature<>(new PaymentsBarcodeScannerRequirement());
    /**
     * HasMarshmallowRequirement ignores params, but PhoneRequirement requires exactly one Context.
     */
    public static final MailFeature<Context> hasMarshmallowFeature = new MailFeature<>(new PhoneRequirement(), new HasMarshmallowRequirement());

    /**
     * The names the screens read some of the features under.
     */
    public static final MailFeature<Context> ADD_PHONE = addPhoneSettingFeature;
    /**
     * These aliases are the same instances as the fields they name, so == between the alias and
     * its target holds. Each must stay below its target, because Java rejects a forward reference
     * by simple name in a static initializer.
     */
    public static final MailFeature<Context> AUTH_TYPE_CHANGE = authTypeChangeFeature;
    public static final MailFeature<Context> CLOUD_STOCK = cloudStockFeature;
    public static final MailFeature<Context> COMMON_MAIL_LIST = commonMailListFeature;
    public static final MailFeature<Context> FAST_REPLY = mailFastReplyFeature;
    public static final MailFeature<Context> GARAGE = garageSettingFeature;
    public static final MailFeature<Context> MARUSIA = marusiaFeature;
    public static final MailFeature<Context> META_THREAD_TO_MYSELF = metaThreadToMyselfFeature;
    public static final MailFeature<Context> OAUTH = oauthSettingFeature;
    public static final MailFeature<Context> PAYMENTS_BARCODE_SCANNER = paymentsBarcodeScannerFeature;
    public static final MailFeature<Context> RECOVERY = recoverySettingFeature;
    public static final MailFeature<Context> REMINDER = reminderFeature;
    public static final MailFeature<RemoveAfterSpamParams> REMOVE_AFTER_SPAM = removeAfterSpamFeature;
    public static final MailFeature<Context> SCHEDULE_SEND = scheduleSendFeature;
    public static final MailFeature<Context> SENDER_ALIASES = aliasesFeature;

    /**
     * The varargs array given to the constructor; it is never handed out directly, only copied by
     * getRequirements.
     */
    private final FeatureRequirement<P>[] requirements;

    /**
     * Private, so the only features are the constants declared in this class. A constant built
     * with no requirements would throw here during static initialization and make the whole class
     * unusable.
     */
    private MailFeature(FeatureRequirement<P>... requirements) {
        if (requirements == null
                || requirements.length <= 0) {//нельзя создавать фичи без проверки
            throw new IllegalArgumentException("please put checkers into params");
        }
        this.requirements = requirements;
    }

    /**
     * Arrays.copyOf gives a new array, so a caller that writes into it cannot change the shared
     * feature. The requirement objects inside are the same shared instances.
     */
    public FeatureRequirement<P>[] getRequirements() {
        return Arrays.copyOf(requirements, requirements.length);
    }

    /**
     * Never satisfied: the features under names that tell nothing of them stay off.
     */
    private static class NeverSatisfiedRequirement<P> extends FeatureRequirement<P> {
        @Override
        public boolean isSatisfied(MailboxContext mailboxContext, P... params) {
            return false;
        }
    }

    private static class HasMarshmallowRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(MailboxContext mailboxContext, Context... params) {
            // Reads neither the mailbox nor params; the result comes from SdkUtils.hasMarshmallow
            // alone.
            return SdkUtils.hasMarshmallow();
        }
    }

    private static class TransactionCategoryRequirement extends FeatureRequirement<Context> {

        @Override
        public boolean isSatisfied(MailboxContext mailboxContext, Context... params) {
            // Exactly one Context is required, otherwise requireSingleParam throws
            // IllegalArgumentException.
            Context context = requireSingleParam(params);
            // A build-time boolean resource, resolved through the Context's Resources; the
            // configuration repository is not consulted.
            return context.getResources().getBoolean(com.my.mail.R.bool.is_transaction_category_enabled);
        }
    }

    private static class SecuritySettingsRequirement extends SecuritySettingItemRequirement {

        @Override
        protected boolean checkConfiguration(MailboxContext mailboxContext, Configuration config) {
            final List<Configuration.AccountSettingsItem> accountSettingsItems = config.getAccountSettingsItems();
            if (!accountSettingsItems.isEmpty()) {
                for (Configuration.AccountSettingsItem item : accountSettingsItems) {
                    if (matchesAccountPattern(mailboxContext, item.getUrl(), item.getAccountPattern())) {
                        return true;
                    }
                }
            }
            return matchesAccountPattern(mailboxContext, config.getAddPhoneUrl(), config.getAddPhoneAccountPattern())
                    || config.isAuthTypeChangeEnabled();
        }

        @Override
        Configuration.AccountSettingsItem.Type getItemType() {
            // The overriding checkConfiguration above matches items of any type, so no single type
            // is given here.
            return null;
        }
    }

    private static class AddPhoneSettingItemRequirement extends SecuritySettingItemRequirement {

        @Override
        protected boolean checkConfiguration(MailboxContext mailboxContext, Configuration config) {
            // Only the add-phone URL and pattern decide. The account settings item list is not
            // read, so getItemType's null is not compared against any item.
            return matchesAccountPattern(mailboxContext, config.getAddPhoneUrl(), config.getAddPhoneAccountPattern());
        }

        @Override
        Configuration.AccountSettingsItem.Type getItemType() {
            return null;
        }
    }

    private static class PasswordSettingItemRequirement extends SecuritySettingItemRequirement {

        @Override
        Configuration.AccountSettingsItem.Type getItemType() {
            // Selects PASSWORD items for the base checkConfiguration, which compares item types
            // with ==; a matching item of another type, such as RECOVERY, does not turn this on.
            return Configuration.AccountSettingsItem.Type.PASSWORD;
        }
    }

    private static class RecoverySettingItemRequirement extends SecuritySettingItemRequirement {

        @Override
        Configuration.AccountSettingsItem.Type getItemType() {
            // Selects RECOVERY items for the base checkConfiguration rule.
            return Configuration.AccountSettingsItem.Type.RECOVERY;
        }
    }

    private static class OauthSettingItemRequirement extends SecuritySettingItemRequirement {

        @Override
        Configuration.AccountSettingsItem.Type getItemType() {
            // Selects OAUTH items for the base checkConfiguration rule.
            return Configuration.AccountSettingsItem.Type.OAUTH;
        }
    }

    private static class GarageSettingItemRequirement extends SecuritySettingItemRequirement {

        @Override
        Configuration.AccountSettingsItem.Type getItemType() {
            // Selects GARAGE items for the base checkConfiguration rule.
            return Configuration.AccountSettingsItem.Type.GARAGE;
        }
    }

    private static class PaymentsBarcodeScannerRequirement extends FeatureRequirement<Context> {

        @Override
        public boolean isSatisfied(MailboxContext mailboxContext, Context... params) {
            // Reads params[0] directly instead of calling requireSingleParam: extra contexts are
            // ignored, and an empty array fails on the index. The installed-scanner check runs
            // first, and the SDK level is tested only when the scanner is installed.
            return Locator.from(params[0]).locate(DynamicFeatureRepository.class).getScannerProvider().isInstalled() && SdkUtils.hasMarshmallow();
        }
    }

    /**
     * Base for checks driven by account-settings entries. Subclasses either pick an item type
     * through getItemType for the default rule, or override checkConfiguration with their own
     * rule.
     */
    private static abstract class SecuritySettingItemRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(MailboxContext mailboxContext, Context... params) {
            Context context = requireSingleParam(params);
            // Obtained through ConfigurationRepository.from, and fetched again on every call. The
            // requirement keeps no fields, so nothing is cached between checks.
            Configuration configuration = ConfigurationRepository.from(context).getConfiguration();
            return checkConfiguration(mailboxContext, configuration);
        }

        /**
         * Base rule for item-typed settings: an empty list gives false, and so does a list with no
         * item of getItemType(). When several items share the type, one matching item is enough.
         * For example, a matching PASSWORD item followed by a non-matching PASSWORD item
         * gives true.
         */
        protected boolean checkConfiguration(MailboxContext mailboxContext, Configuration config) {
            final List<Configuration.AccountSettingsItem> accountSettingsItems = config.getAccountSettingsItems();
            if (accountSettingsItems.isEmpty()) {
                return false;
            }
            // any item of the matching type that matches decides
            boolean matches = false;
            // Items whose type differs from getItemType are skipped entirely, and their pattern is
            // never evaluated.
            for (Configuration.AccountSettingsItem item : accountSettingsItems) {
                final Configuration.AccountSettingsItem.Type actualType = item.getType();
                if (actualType == getItemType()) {
                    // |= does not short-circuit, so every item of the type is visited and its
                    // pattern is run even after a match.
                    matches |= matchesAccountPattern(mailboxContext, item.getUrl(), item.getAccountPattern());
                }
            }
            return matches;
        }

        /**
         * True only when the URL is non-empty and the pattern matches the whole normalized login.
         * A pattern that matches only part of the login gives false, because matches() must cover
         * the entire string.
         */
        protected boolean matchesAccountPattern(MailboxContext mailboxContext, String url, Pattern accountPattern) {
            // The login from the mailbox profile is passed through
            // ImapDomainMatchInfo.normalizeLogin before matching, so the patterns in the
            // configuration are tested against the normalized form.
            final String login = ImapDomainMatchInfo.normalizeLogin(mailboxContext.getProfile().getLogin());
            final boolean isPattern = accountPattern.matcher(login).matches();
            // The pattern has already been evaluated by this point, so an empty or null URL gives
            // false whatever the pattern says.
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            return isPattern;
        }

        /**
         * Returns the enum constant that the base checkConfiguration compares with == against each
         * item's type.
         */
        abstract Configuration.AccountSettingsItem.Type getItemType();
    }

    private static class CallerIdentificationRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration config) {
            // The configuration flag is read first; the SDK level is tested only when caller
            // identification is enabled.
            return config.getCallerIdentificationConfig().isEnabled() && SdkUtils.hasMarshmallow();
        }
    }

    private static class UnpaidBillsCounterRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration config) {
            // Tests only the counter flag of the unpaid-bills configuration.
            return config.getUnpaidBillsConfig().isCounterEnabled();
        }
    }

    private static class AccountWithOAuthRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(MailboxContext mailboxContext, Context... params) {
            // An Android Account is built from the profile login and the app's account type
            // string. An empty login makes the Account constructor throw IllegalArgumentException.
            final Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
            // Only the first Context is used to reach the account manager wrapper.
            final AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(params[0]);
            // The OAuth check reads the account's "oauth_enabled" user data through the wrapper.
            return account.type.equals("com.my.mail") && hasOAuthEnabled(account, accountManager);
        }

        private boolean hasOAuthEnabled(Account account, AccountManagerWrapper accountManager) {
            // TextUtils.equals is null-safe and case-sensitive: stored "true" passes, while "TRUE"
            // or a missing value gives false.
            return TextUtils.equals(Boolean.valueOf(true).toString(), accountManager.getUserData(account, "oauth_enabled"));
        }
    }

    private static class CallsP2pOutgoingRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration config) {
            // Tests only the outgoing peer-to-peer flag; the features that use it also list
            // CallsRequirement for the general calls switch.
            return config.getCallsConfig().isP2pOutgoingEnabled();
        }
    }

    private static class CallsP2pIncomingRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration config) {
            // Tests only the incoming peer-to-peer flag; CallsRequirement is listed beside it in
            // the feature.
            return config.getCallsConfig().isP2pIncomingEnabled();
        }
    }

    private static class CallsAccountMenuRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration config) {
            // Needs the account-menu calls flag and AuthenticatorConfig availability; the second
            // is tested only when the flag is set.
            return config.getCallsConfig().isAccountMenuEnabled() && AuthenticatorConfig.getInstance().isAvailable();
        }
    }

    private static class CallsPopupRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration config) {
            // Same shape as the account-menu check, but reads the popup flag.
            return config.getCallsConfig().isPopupEnabled() && AuthenticatorConfig.getInstance().isAvailable();
        }
    }

    private static class CallsRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration config) {
            // The general calls switch; the SDK level is tested only when calls are enabled.
            return config.getCallsConfig().isEnabled() && SdkUtils.hasMarshmallow();
        }
    }

    private static class MarusiaRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration configuration) {
            // The server flag is read before the build-variant test, so the configuration is
            // always consulted, even for build variants where isMarusiaAllowed is false.
            boolean marusaEnabledServer = configuration.getMarusiaConfig().isEnabled();
            return BuildVariantHelper.isMarusiaAllowed() && marusaEnabledServer && SdkUtils.hasMarshmallow();
        }
    }

    private static class MetaThreadToMyselfRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(MailboxContext mailboxContext, Context... params) {
            // Exactly one Context is required; it serves only to reach the account manager.
            Context context = requireSingleParam(params);
            final Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
            // The user type is read from the account's "account_key_user_type" user data, with
            // AccountType.REGULAR passed as the second argument to AccountType.from; only a
            // REGULAR result passes.
            final AccountType type = AccountType.from(Authenticator.getAccountManagerWrapper(context).getUserData(account, "account_key_user_type"), AccountType.REGULAR);
            return type == AccountType.REGULAR;
        }
    }

    private static class AliasesRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(MailboxContext mailboxContext, Context... params) {
            Context context = requireSingleParam(params);
            final Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
            // Unlike the meta-thread check, no second argument is passed to AccountType.from. Here
            // only the EXTERNAL type is excluded, so any other type passes this part.
            final AccountType type = AccountType.from(Authenticator.getAccountManagerWrapper(context).getUserData(account, "account_key_user_type"));
            final Configuration configuration = Locator.from(context).locate(ConfigurationRepository.class).getConfiguration();
            // The configuration is fetched before this line, so the repository is located even
            // when the account type is EXTERNAL.
            return type != AccountType.EXTERNAL && configuration.isAliasesEnabled();
        }
    }

    private static class AuthTypeChangeRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration configuration) {
            return configuration.isAuthTypeChangeEnabled();
        }
    }

    private static class SanitizeCookiesRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration configuration) {
            return configuration.isSanitizeCookiesEnabled();
        }
    }

    private static class ClickerRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration configuration) {
            return configuration.getClickerConfig().isEnabled();
        }
    }

    private static class RestoreAccessRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration configuration) {
            // Either URL being non-empty is enough. For example, an empty restore-access URL and a
            // non-empty add-phone URL give true.
            return !TextUtils.isEmpty(configuration.getRestoreAccessUrl()) || !TextUtils.isEmpty(configuration.getAddPhoneUrl());
        }
    }

    private static class OnlineBonusRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration configuration) {
            // TextUtils.isEmpty treats null and "" alike, so an unset URL turns the check off.
            return !TextUtils.isEmpty(configuration.getOnlineBonusUrl());
        }
    }

    private static class ThemeRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration configuration) {
            return configuration.getThemeConfig().isEnabled();
        }
    }

    private static class ThemePickerRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration configuration) {
            // Only the presence of a theme picker URL is checked; themeFeature also needs
            // ThemeRequirement's flag.
            return !TextUtils.isEmpty(configuration.getThemePickerUrl());
        }
    }

    private static class CovidRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration configuration) {
            // True when the configured URL is non-null and non-empty.
            return !TextUtils.isEmpty(configuration.getCovidUrl());
        }
    }

    private static class CalendarRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration configuration) {
            return configuration.getCalendarTodoConfig().isCalendarEnabled();
        }
    }

    private static class ManageSubscriptionRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration configuration) {
            // A non-empty manage-subscription URL is the whole condition.
            return !TextUtils.isEmpty(configuration.getManageSubscriptionUrl());
        }
    }

    /**
     * Carries the category id tested by ChangeCategoryRequirement; only the id has a getter.
     */
    public static class ChangeCategoryParams {

        private final Context context;
        private final long categoryId;

        public ChangeCategoryParams(Context context, long categoryId) {
            this.context = context;
            this.categoryId = categoryId;
        }

        public long getCategoryId() {
            return categoryId;
        }
    }

    private static class ChangeCategoryRequirement extends FeatureRequirement<ChangeCategoryParams> {

        @Override
        public boolean isSatisfied(MailboxContext mailboxContext, ChangeCategoryParams... params) {
            ChangeCategoryParams categoryParams = requireSingleParam(params);
            final long categoryId = categoryParams.getCategoryId();
            // Four fixed ids are refused and every other id passes. For example, 950 gives false
            // and 951 gives true.
            return categoryId != 500002L && categoryId != 950L &&
                    categoryId != 500000L && categoryId != 500014L;
        }

    }

    private static class RemoveAfterSpamRequirement extends FeatureRequirement<RemoveAfterSpamParams> {

        @Override
        public boolean isSatisfied(MailboxContext mailboxContext, RemoveAfterSpamParams... params) {
            RemoveAfterSpamParams removeAfterSpamParams = requireSingleParam(params);
            Context context = removeAfterSpamParams.getContext();
            // The checks short-circuit in this order: configuration flag, then network, then the
            // caller's enabled flag. The configuration is therefore read even when the caller
            // passes enabled set to false.
            return Locator.from(context).locate(ConfigurationRepository.class).getConfiguration().isRemoveAfterSpamEnabled() &&
                    NetworkUtils.hasNetwork(context) && removeAfterSpamParams.isEnabled();
        }
    }

    /**
     * Immutable pair of a Context, used for the configuration and network checks, and a flag that
     * the caller sets.
     */
    public final static class RemoveAfterSpamParams {
        private final Context context;
        private final boolean enabled;

        public RemoveAfterSpamParams(Context context, boolean enabled) {
            this.context = context;
            this.enabled = enabled;
        }

        public Context getContext() {
            return context;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    private static class FinesRequirement extends FeatureRequirement<Context> {

        @Override
        public boolean isSatisfied(MailboxContext mailboxContext, Context... params) {
            Context context = requireSingleParam(params);
            // This is the exact negation of PaymentCenterInAccountMenuRequirement. For the same
            // context, fines and the payment center entry therefore never both pass, as long as
            // isAvailable returns the same value for both calls.
            return !PaymentCenterManager.Companion.getInstance(context).isAvailable();
        }
    }

    private static class PaymentCenterInAccountMenuRequirement extends FeatureRequirement<Context> {

        @Override
        public boolean isSatisfied(MailboxContext mailboxContext, Context... params) {
            Context context = requireSingleParam(params);
            // Shares the manager lookup with FinesRequirement, which returns the negation of this
            // same value.
            return PaymentCenterManager.Companion.getInstance(context).isAvailable();
        }
    }

    private static class BonusOfflineRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration configuration) {
            // Tests only the offline bonus flag; bonusOfflineFeature adds the transport and domain
            // checks.
            return configuration.getBonusOfflineConfig().isEnabled();
        }
        
    }

    private static class PhoneRequirement extends FeatureRequirement<Context> {

        @Override
        public boolean isSatisfied(MailboxContext mailboxContext, Context... params) {
            // True when the is_tablet boolean resource is false. The resource is resolved for the
            // Context's current resources, so the answer follows the device configuration that
            // those resources reflect.
            return !requireSingleParam(params).getResources().getBoolean(com.my.mail.R.bool.is_tablet);
        }
    }

    private static class TodoCenterRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration configuration) {
            return configuration.getCalendarTodoConfig().isTodoEnabled();
        }
    }

    private static class OpenMailCloudRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration configuration) {
            // Reads a single configuration flag; openMailCloudFeature also needs HTTP transport
            // and a domain accepted by DomainUtils.isInternalDomain.
            return configuration.isOpenMailCloudEnabled();
        }
    }

    private static class ReminderRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration configuration) {
            // Reads the enabled flag of the reminder configuration.
            return configuration.getReminderConfig().isEnabled();
        }
    }

    private static class CommonMailListRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration configuration) {
            // Reads a single boolean from the configuration.
            return configuration.isCommonMailListEnabled();
        }
    }

    private static class MailFastReplyInThreadRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration configuration) {
            // Reads only the in-thread flag, so within this check the in-thread feature does not
            // depend on the plain fast-reply flag.
            return configuration.getFastReplyConfig().isFastReplyInThreadEnabled();
        }
    }

    private static class MailFastReplyRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration configuration) {
            // Reads only the plain fast-reply flag of the same fast-reply configuration.
            return configuration.getFastReplyConfig().isFastReplyEnabled();
        }
    }

    private static class SmartReplyRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration configuration) {
            // Reads a single boolean from the configuration.
            return configuration.isSmartReplyEnabled();
        }
    }

    private static class AutoBlockQuoteRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration configuration) {
            // Reads a single boolean; autoBlockQuoteFeature has no transport requirement.
            return configuration.isAutoBlockQuoteEnabled();
        }
    }

    private static class UnsubscribeRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration configuration) {
            // Reads a single boolean from the configuration.
            return configuration.isUnsubscribeEnabled();
        }

    }

    private static class ScheduleSendRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration configuration) {
            // Reads the enabled flag of the schedule-send configuration.
            return configuration.getScheduleSendConfig().isEnabled();
        }
    }

    private static class MoneyTransferRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration configuration) {
            // Reads a single boolean from the configuration.
            return configuration.isMoneyTransferEnabled();
        }
    }

    private static class CloudStockRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext mailboxContext, Configuration configuration) {
            // Shared by cloudStockFeature, which adds HTTP transport, and
            // cloudStockOnlyContextFeature, which does not.
            return configuration.isCloudStockEnabled();
        }
    }

    /**
     * Template for the checks that depend only on the configuration and the mailbox. It resolves
     * the Configuration through the Locator and hands it to checkConfiguration, so subclasses
     * never touch the Context themselves.
     */
    private static abstract class ConfigurationRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(MailboxContext mailboxContext, Context... params) {
            // Exactly one Context is required here, even by subclasses that ignore the mailbox.
            Context context = requireSingleParam(params);
            // Located through the Context's Locator and fetched on every call; no result is kept
            // between calls.
            Configuration configuration = Locator.from(context).locate(ConfigurationRepository.class).getConfiguration();
            return checkConfiguration(mailboxContext, configuration);
        }

        /**
         * Receives a Configuration that is already resolved; the mailbox context is passed through
         * so that subclasses may consult it, though the subclasses in this class rely on the
         * configuration and static helpers.
         */
        public abstract boolean checkConfiguration(MailboxContext mailboxContext, Configuration configuration);
    }

    /**
     * Has no getters; GoogleArchiveRequirement reads its private fields directly, which Java
     * allows between nested classes of the same top-level class.
     */
    public static final class GoogleArchiveParams {
        private final boolean enabled;
        private final String authType;

        public GoogleArchiveParams(boolean enabled, String authType) {
            this.enabled = enabled;
            this.authType = authType;
        }
    }

    private static class GoogleArchiveRequirement extends FeatureRequirement<GoogleArchiveParams> {

        @Override
        public boolean isSatisfied(MailboxContext mailboxContext, GoogleArchiveParams... params) {
            GoogleArchiveParams googleArchiveParams = requireSingleParam(params);
            // The constant's string is the receiver of equals, so a null authType gives false
            // instead of throwing. For example, the OAUTH type string with enabled set to false
            // gives false.
            return Authenticator.Type.OAUTH.toString().equals(googleArchiveParams.authType) && googleArchiveParams.enabled;
        }
    }

    /**
     * Stores one transport type and compares it with the profile's type. Its constructor is
     * private, so only the nested subclasses below can create one.
     */
    private static class BaseTransportRequirement<P> extends FeatureRequirement<P> {
        private final MailboxProfile.TransportType transportType;

        private BaseTransportRequirement(final MailboxProfile.TransportType transportType) {
            this.transportType = transportType;
        }

        @Override
        public boolean isSatisfied(MailboxContext mailboxContext, P... params) {
            // Enum constants are compared by identity. Params are ignored, which is what lets this
            // check sit in features of any parameter type.
            return transportType == mailboxContext.getProfile().getTransportType();
        }
    }

    /**
     * Fixes the transport to IMAP.
     */
    private static class ImapTransportRequirement<P> extends BaseTransportRequirement<P> {

        private ImapTransportRequirement() {
            super(MailboxProfile.TransportType.IMAP);
        }
    }

    /**
     * Fixes the transport to HTTP; most features in this class include it.
     */
    private static class HttpTransportRequirement<P> extends BaseTransportRequirement<P> {

        private HttpTransportRequirement() {
            super(MailboxProfile.TransportType.HTTP);
        }
    }

    private static class MailRuDomainRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(MailboxContext mailboxContext, Context... params) {
            // Only the profile login is passed to DomainUtils.isInternalDomain; params are not
            // read.
            return DomainUtils.isInternalDomain(mailboxContext.getProfile().getLogin());
        }
    }

    /**
     * Public contract for every check. Implementations receive the mailbox plus varargs of the
     * feature's parameter type and must return a plain yes or no.
     */
    public static abstract class FeatureRequirement<T> {

        /**
         * Accepts an array of exactly one element and returns it. A null array, an empty array or
         * two or more elements throw IllegalArgumentException("put one param").
         */
        protected T requireSingleParam(T... params) throws IllegalArgumentException {
            if (params != null && params.length == 1) {
                return params[0];
            }
            throw new IllegalArgumentException("put one param");
        }

        /**
         * Called with the feature's own parameter type. Subclasses differ on how many params they
         * need: some ignore them, some need exactly one, and some read only the first.
         */
        public abstract boolean isSatisfied(MailboxContext mailboxContext, T... params);
    }
}
