/*
 * Checks that a PIN saved by AccountManagerPinStorage is later accepted, and a different PIN
 * refused, using Robolectric's AccountManager. Before each test, one account is added and a
 * PinAccountRepositoryImpl is registered in the application's Locator, so both exist before any
 * storage is made. The right PIN is checked through a second storage instance, so it must pass
 * from what was stored, not from the first instance.
 */
package ru.pelraro.pin

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.auth.Authenticator
import ru.pelraro.pin.check.CheckPinStatus
import ru.pelraro.util.pin.PinAccountRepositoryImpl
import ru.pelraro.utils.Locator

/**
 * The PIN kept, encrypted, in the mail accounts' data: the right PIN passes, a wrong one is refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AccountManagerPinStorageTest.HostApplication::class)
class AccountManagerPinStorageTest {

    /**
     * Test application implementing Locator.Host, so Locator.from(app) finds a Locator to register
     * the repository in.
     */
    class HostApplication : Application(), Locator.Host {
        private val locator = Locator()

        override fun getLocator(): Locator = locator
    }

    @Before
    fun registerAccountRepository() {
        val app = RuntimeEnvironment.getApplication()
        // Adds the account with no password and no extras.
        AccountManager.get(app).addAccountExplicitly(Account("alice@pelraro.ru", "com.my.mail"), null, null)
        // As the start's SetUpPinValidationService does.
        Locator.from(app).register(PinAccountRepository::class.java, PinAccountRepositoryImpl(Authenticator.from(app)))
    }

    @Test
    fun aWrongPinIsRefusedAndTheSavedOnePasses() {
        val app = RuntimeEnvironment.getApplication()
        val storage = AccountManagerPinStorage(app)
        // savePin reports true when the PIN was stored.
        assertEquals(true, storage.savePin(PinCode("2580")))

        assertEquals(CheckPinStatus.INVALID, storage.checkPin(PinCode("1111")))
        assertEquals(CheckPinStatus.VALID, AccountManagerPinStorage(app).checkPin(PinCode("2580")))
    }
}
