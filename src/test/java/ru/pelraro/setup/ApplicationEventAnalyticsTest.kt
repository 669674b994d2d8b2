package ru.pelraro.setup

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.waitFor
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.util.LicenseAgreementManager

/**
 * The app's analytics events as SetUpApplicationEventAnalytics routes them: the mailbox screen's
 * event goes to the app log at once, and to the analytics services' loggers (Firebase's here) only
 * once the licence agreement is accepted, from the cache that held it until then.
 */
@RunWith(RobolectricTestRunner::class)
class ApplicationEventAnalyticsTest : SignedInJobTest(LOGIN, PASSWORD) {

    @Test
    fun mailboxEventReachesTheServicesOnlyAfterTheLicenceIsAccepted() {
        Robolectric.buildActivity(SlideStackActivity::class.java).setup()
        assertTrue(waitFor { logged("LogEventLogger", "Name:MessageList_View") })
        assertFalse(logged("FirebaseAnalyticsLogger", "logging event MessageList_View"))

        // As the privacy agreement dialogs do on the user's accept.
        LicenseAgreementManager.from(app).onAgreementAccepted()

        assertTrue(waitFor { logged("FirebaseAnalyticsLogger", "logging event MessageList_View") })
    }

    private fun logged(tag: String, text: String) = ShadowLog.getLogsForTag(tag).any { it.msg.contains(text) }

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
        const val PASSWORD = "Sunny-Lake-51"
    }
}
