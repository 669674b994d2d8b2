/*
 * Exposes the mail app's accounts to the portal as HostAccountInfo and relays account events and
 * web auth failures. Account info is built on demand from the system account's user data under the
 * "com.my.mail" type, so every read queries the account manager. At construction a private
 * listener subscribes to the DataManager's account-list and context changes and passes each event
 * to the registered AccountsStateListeners. Web view auth failures go to the handler set by
 * setAuthFailureHandler; logout clears it, after which failures are only logged.
 */
package ru.pelraro.portal.kit.auth

import android.accounts.Account
import android.text.TextUtils
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArraySet
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.AccountType
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.app.adapter.auth.AuthProvider
import ru.pelraro.portal.app.adapter.auth.account.info.Birthdate
import ru.pelraro.portal.app.adapter.auth.account.info.Gender
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo.TransportType
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "PortalAuthManager")
class PortalAuthManager(private val dataManager: DataManager,
                        override val authProvider: AuthProvider,
                        private val accountManager: AccountManagerWrapper
) : AuthManager, AuthProvider.AuthFailureListener {

    /**
     * Volatile so that a handler set or cleared on one thread is seen by the thread reporting a
     * web auth failure.
     */
    @Volatile
    private var authFailureHandler: AuthManager.AuthFailureHandler? = null
    /**
     * The copy-on-write set lets listeners be added or removed while an event is being delivered;
     * adding the same listener twice keeps one entry.
     */
    private val accountsListeners: MutableSet<AuthManager.AccountsStateListener> = CopyOnWriteArraySet()

    init {
        val accountsChangeListener = AccountsChangeListener()
        dataManager.addAccountsListChangeListener(accountsChangeListener)
        dataManager.addContextChangedListener(accountsChangeListener)
        LOG.i("Subscribed to accounts changes")
    }

    /**
     * Null when the DataManager has no current login; otherwise rebuilt from the account manager
     * on every access.
     */
    override val accountInfo: HostAccountInfo?
        get() = dataManager.currentLogin?.let(::loadAccountInfo)

    private fun loadAccountInfo(login: String): HostAccountInfo {
        val account = Account(login, "com.my.mail")
        val genderStr = accountManager.getUserData(account, "account_gender").orEmpty()
        val birthdateInMillisStr = accountManager.getUserData(account, "account_birthdate").orEmpty()
        val gender = Gender.fromGenderStr(genderStr)
        val birthdate = parseBirthdate(birthdateInMillisStr)
        val transportType = if (isImapAccount(account)) TransportType.IMAP else TransportType.HTTP
        val accountTypeName = accountManager.getUserData(account, "account_key_cloud_account_type")
        // An empty or missing type name leads to UNKNOWN; a non-empty name that matches no
        // AccountType constant makes valueOf throw IllegalArgumentException.
        val accountType = if (!TextUtils.isEmpty(accountTypeName)) {
            AccountType.valueOf(accountTypeName!!)
        } else {
            null
        }
        val hostAccountType = toHostAccountType(accountType)
        val domain = PortalDomainsMapper.resolveDomain(login)
        return HostAccountInfo(login, gender, birthdate, transportType, hostAccountType, domain)
    }

    private fun toHostAccountType(accountType: AccountType?): HostAccountInfo.AccountType {
        // A null type, and any constant not listed here, maps to UNKNOWN.
        return when (accountType) {
            AccountType.REGULAR -> HostAccountInfo.AccountType.REGULAR
            AccountType.PDD -> HostAccountInfo.AccountType.PDD
            AccountType.BIZ -> HostAccountInfo.AccountType.BIZ
            AccountType.SOCIAL -> HostAccountInfo.AccountType.SOCIAL
            AccountType.EXTERNAL -> HostAccountInfo.AccountType.EXTERNAL
            else -> HostAccountInfo.AccountType.UNKNOWN
        }
    }

    private fun isImapAccount(account: Account): Boolean {
        val type = accountManager.getUserData(account, "transport_type")
        // Only the exact string IMAP counts; a missing or different value means HTTP.
        return TextUtils.equals("IMAP", type)
    }

    private fun parseBirthdate(birthdateInMillisStr: String): Birthdate? {
        // A missing, non-numeric, zero or negative value gives a null birthdate.
        val birthdateInMillis = birthdateInMillisStr.toLongOrNull()?.takeIf { it > 0 }
        return birthdateInMillis?.let {
            // Fields are read in GMT so the day does not shift with the device time zone; for
            // example 86400000 gives day 2, January, year 1970.
            val gmt = TimeZone.getTimeZone("GMT")
            val calendar = Calendar.getInstance(gmt).apply {
                timeInMillis = it
            }
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            // Calendar.MONTH is zero-based, so it is used directly as an index into
            // Birthdate.Month's constants in declaration order.
            val month = Birthdate.Month.values()[calendar[Calendar.MONTH]]
            val year = calendar[Calendar.YEAR]
            Birthdate(day, month, year)
        }
    }

    override fun addAccountsStateListener(listener: AuthManager.AccountsStateListener) {
        LOG.i("Accounts state listener registered")
        accountsListeners.add(listener)
    }

    override fun removeAccountsStateListener(listener: AuthManager.AccountsStateListener) {
        LOG.i("Accounts state listener unregistered")
        accountsListeners.remove(listener)
    }

    override fun setAuthFailureHandler(handler: AuthManager.AuthFailureHandler) {
        this.authFailureHandler = handler
    }

    override fun logout() {
        // Only the failure handler is dropped; account listeners stay registered.
        authFailureHandler = null
    }

    override fun onWebViewAuthFailed(login: String, onUserReauthorized: () -> Unit, onError: () -> Unit) {
        // Read once into a local so a concurrent logout cannot clear it between the null check and
        // the call.
        val authFailureHandler = this.authFailureHandler
        if (authFailureHandler != null) {
            LOG.i("Calling onAuthAccessDenied")
            authFailureHandler.onAuthAccessDenied(login, onUserReauthorized, onError)
        } else {
            LOG.w("Auth handler is null")
        }
    }

    companion object {
        internal val LOG = Log.getLog(PortalAuthManager::class.java)
    }

    /**
     * Remembers the last login and transport type seen in context changes, so repeated contexts
     * for one account notify only when its transport changes.
     */
    private inner class AccountsChangeListener : DataManager.AccountsListChangeListener,
            DataManager.ContextChangedListener {
        private var login: String? = null
        private var transportType: TransportType? = null

        override fun onProfileRemoved(profile: MailboxProfile) {
            val accountInfo = loadAccountInfo(profile.login)
            for (listener in accountsListeners) {
                listener.onAccountRemoved(accountInfo)
            }
        }

        override fun onProfileChanged(profile: MailboxProfile) {
            val accountInfo = loadAccountInfo(profile.login)
            for (listener in accountsListeners) {
                listener.onAccountChanged(accountInfo)
            }
        }

        // Reports a new active login, otherwise a changed transport type of the same login
        override fun onContextChanged(context: MailboxContext) {
            // A context without a profile is ignored and leaves the stored login and transport
            // type unchanged.
            val login = context.profile?.login ?: return
            val accountInfo = loadAccountInfo(login)
            // Example: contexts for a, a, b report added(a), then switched(a) only if a's
            // transport changed, then added(b); going back to a reports added(a) again, since only
            // the last login is kept.
            if (this.login != login) {
                // transportType is stored too, so the next context for this login compares
                // against the transport type of this one.
                this.login = login
                this.transportType = accountInfo.transportType
                for (listener in accountsListeners) {
                    listener.onAccountAdded(accountInfo)
                }
            } else {
                val newTransportType = accountInfo.transportType
                if (newTransportType != this.transportType) {
                    this.transportType = newTransportType
                    for (listener in accountsListeners) {
                        listener.onAccountSwitched(accountInfo)
                    }
                }
            }
        }
    }
}
