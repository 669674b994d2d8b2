/*
 * Exercises the cached AccountManager wrapper from Authenticator on top of Robolectric's
 * AccountManager. One test adds an account, marks it as deleting and removes it. The other writes
 * user data through the wrapper and checks that both the platform AccountManager and a registered
 * listener see the value. Removal and listener delivery both depend on the main looper, so each
 * test idles it before the final assertions.
 */
package ru.pelraro.auth

import android.accounts.Account
import android.os.Bundle
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Accounts kept in AccountManager through the app's cached wrapper: stored after a login, gone
 * after sign-out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountStorageTest {

    private val context = RuntimeEnvironment.getApplication()
    private val account = Account("ivan@pelraro.ru", "com.my.mail")

    @Test
    fun accountStoredAfterLoginIsRemovedOnSignOut() {
        // The wrapper is queried before the account exists, so an empty result is cached first and
        // must not hide the account added next.
        val manager = Authenticator.getAccountManagerWrapper(context)
        // The cache is filled before the login, as the running app does.
        assertEquals(0, manager.getAccountsByType("com.my.mail").size)

        // The DEFAULT type name is stored under the "type" key; the isDefaultAccountType check
        // below relies on this entry.
        val userData = Bundle().apply { putString("type", Authenticator.Type.DEFAULT.name) }
        assertTrue(manager.addAccountExplicitly(account, "secret", userData))
        assertEquals(listOf(account), manager.getAccountsByType("com.my.mail").toList())
        assertEquals("secret", manager.getPassword(account))
        assertTrue(CachingAccountManagerWrapper.isDefaultAccountType(manager, account))

        // The deleting mark is set before removal, and isLogoutRequired reports true as soon as it
        // is set.
        Authenticator.markAccountDeleting(manager, account)
        assertTrue(Authenticator.isLogoutRequired(manager, account))
        manager.removeAccount(account, null, null)
        // removeAccount finishes through the main looper, so the looper is drained before the
        // accounts are listed again.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0, manager.getAccountsByType("com.my.mail").size)
        // A newly fetched wrapper is asked about an account that was never added, and
        // isInvalidAccount returns false for it.
        assertFalse(Authenticator.isInvalidAccount(Authenticator.getAccountManagerWrapper(context), Account("other@pelraro.ru", "com.my.mail")))
    }

    @Test
    fun userDataWrittenThroughTheCacheReachesAccountManagerAndListeners() {
        val manager = Authenticator.getAccountManagerWrapper(context)
        manager.addAccountExplicitly(account, "secret", null)
        val heard = mutableListOf<String>()
        // The listener is given a Handler on the main looper. The looper is idled after the write
        // and before heard is checked.
        manager.addListener("unread_count", object : AccountManagerListener(android.os.Handler(Looper.getMainLooper())) {
            override fun onUserDataChanged(account: Account, key: String, value: String) {
                heard.add(value)
            }
        })

        manager.setUserData(account, "unread_count", "3")
        shadowOf(Looper.getMainLooper()).idle()

        // The value is read through the platform AccountManager, not the wrapper, to show the
        // write was not kept only in the cache.
        assertEquals("3", android.accounts.AccountManager.get(context).getUserData(account, "unread_count"))
        assertEquals(listOf("3"), heard)
    }
}
