package ru.pelraro.ui.bonus

import android.widget.ListView
import com.facebook.internal.FacebookInitProvider
import com.my.mail.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.host.idle
import ru.pelraro.host.listTexts
import ru.pelraro.host.startSignedIn
import ru.pelraro.host.waitFor
import ru.pelraro.stub.server.MailStubServer
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer

/**
 * The bonus programme opened where the program shows it: with the stand-in's configuration enabling
 * bonus_offline, the accounts drawer of alice's mailbox lists the bonus row; tapping it opens the
 * bonus screen, which greets a user who has not accepted its terms yet.
 */
@RunWith(RobolectricTestRunner::class)
class BonusJobTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: MailStubServer

    @Before
    fun signIn() {
        // A device creates the manifest's providers as the process starts; Robolectric only on demand.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.my.mail.FacebookInitProvider")
        server = startSignedIn(app, "alice@pelraro.ru", "Sunny-Lake-51")
        // The app's start asked for the server's configuration before the hosts pointed at the
        // stand-in: its start step (SetUpConfigurationReady) asks again.
        InitConfigurationRepoManager.from(app).loadActualConfiguration()
        waitFor { ConfigurationRepository.from(app).configuration.bonusOfflineConfig.isEnabled }
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun theDrawersBonusRowOpensTheBonusScreen() {
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        assertTrue(waitFor { listTexts(mailbox).contains("Your water bill") })
        mailbox.showAccountsDrawer()
        idle(200)
        val drawer = mailbox.supportFragmentManager.findFragmentByTag("account_drawer") as AccountsDrawer
        val list = drawer.requireView().findViewById<ListView>(R.id.account_settings_list)!!
        val label = app.getString(R.string.option_bonus)
        var row = -1
        assertTrue(waitFor { row = (0 until list.adapter.count).firstOrNull { list.adapter.getItem(it)?.toString() == label } ?: -1; row >= 0 })
        list.performItemClick(list.adapter.getView(row, null, list), row, 0)

        val intent = shadowOf(mailbox).nextStartedActivity
        assertEquals(BonusActivity::class.java.name, intent.component!!.className)
        val bonus = Robolectric.buildActivity(BonusActivity::class.java, intent).setup().get()
        idle(200)
        assertNotNull(bonus.supportFragmentManager.findFragmentByTag("BonusWelcomeFragment"))
    }
}
