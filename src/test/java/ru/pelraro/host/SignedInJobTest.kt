package ru.pelraro.host

import android.app.Application
import com.facebook.internal.FacebookInitProvider
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import ru.pelraro.config.Configuration
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.stub.server.MailStubServer

/**
 * A job test's start: before each test the manifest's providers that a device creates as the
 * process starts (Robolectric creates them only on demand), then the mail server stand-in with
 * [login] signed in ([startSignedIn]), and, for a job that needs the stand-in's configuration, that
 * configuration until it holds [configured] ([loadServerConfiguration]); after it the app's commands and
 * the stand-in stop ([stopSignedIn]).
 */
abstract class SignedInJobTest(private val login: String, private val password: String,
                               private val configured: ((Configuration) -> Boolean)? = null) {

    protected val app: Application = RuntimeEnvironment.getApplication()
    protected lateinit var server: MailStubServer

    @Before
    fun startSignedInAccount() {
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.my.mail.FacebookInitProvider")
        server = startSignedIn(app, login, password)
        configured?.let { assertTrue(loadServerConfiguration(app, it)) }
    }

    @After
    fun stopServer() {
        stopSignedIn(app, server)
    }
}

/**
 * A job test that starts from no account (the sign-in and registration screens): before each test
 * the mail server stand-in; after it the app's commands and the stand-in stop ([stopSignedIn]).
 */
abstract class StandInJobTest {

    protected val app: Application = RuntimeEnvironment.getApplication()
    protected lateinit var server: MailStubServer

    @Before
    fun startServer() {
        server = MailStubHost.start(app)
    }

    @After
    fun stopServer() {
        stopSignedIn(app, server)
    }
}
