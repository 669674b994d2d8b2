/*
 * Registers a TablesProvider that holds only the address table under DatabaseCommandBase's
 * authority. It then runs SaveAddressCommand and GetAddressCommand against it on the immediate
 * selector. The provider is set up before each test because the commands reach the database only
 * through that authority.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.data.cmd.database.taxi.Address
import ru.pelraro.data.cmd.database.taxi.GetAddressCommand
import ru.pelraro.data.cmd.database.taxi.SaveAddressCommand
import ru.pelraro.data.dao.TablesProvider
import ru.pelraro.mailbox.cmd.ExecutorSelectors

/**
 * Database commands run against a real SQLite database reached through the provider of the mail
 * database's authority.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AddressDbCommandTest {

    /** A provider under the mail authority whose database holds the address table. */
    class AddressProvider : TablesProvider(Address::class.java)

    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun registerProvider() {
        /**
         * Must run before any command, or the commands find no provider for the authority.
         */
        Robolectric.setupContentProvider(AddressProvider::class.java, DatabaseCommandBase.AUTHORITY)
    }

    /**
     * Runs the command on the immediate selector and returns its result, or throws.
     */
    private fun run(command: DatabaseCommandBase<*, *, *>) =
            command.execute(ExecutorSelectors.immediateSelector()).getOrThrow()

    @Test
    fun addressIsReadBackForItsOwnAccountOnly() {
        // Address takes the two coordinates first, then the message id and the account. The get
        // below confirms that the second coordinate is the latitude.
        run(SaveAddressCommand(context, Address("37.6", "55.7", "m1", "a@example.org")))

        val own = run(GetAddressCommand(context, GetAddressCommand.Params("a@example.org", "m1")))
        // The message id is the same but the account differs, so the lookup depends on both.
        val other = run(GetAddressCommand(context, GetAddressCommand.Params("b@example.org", "m1")))

        assertTrue(DatabaseCommandBase.statusOK(own))
        assertEquals("55.7", (own.item as Address).latitude)
        // A lookup with no match gives a null item.
        assertNull(other.item)
    }

    @Test
    fun secondAddressForTheSameMessageFailsTheCommand() {
        run(SaveAddressCommand(context, Address("1", "2", "m1", "a@example.org")))

        // A second save for the same account and message id fails rather than overwriting the
        // first.
        val again = run(SaveAddressCommand(context, Address("3", "4", "m1", "a@example.org")))

        assertTrue(again.isFailed)
        // The first row stays: its latitude is still 2, not 4.
        assertEquals("2", (run(GetAddressCommand(context, GetAddressCommand.Params("a@example.org", "m1"))).item as Address).latitude)
    }
}
