package ru.pelraro.ui.registration

import android.content.Intent
import android.net.Uri
import android.widget.Spinner
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.pelraro.host.StandInJobTest
import ru.pelraro.ui.auth.open
import ru.pelraro.ui.auth.text

/**
 * The internet.ru registration link: nothing in the code opens InternetRuRegistrationActivity, so
 * it runs from its manifest entry with such a link (its email parameter), as the system would open
 * it; it opens the registration form with the link's login and domain.
 */
@RunWith(RobolectricTestRunner::class)
class InternetRuRegistrationJobTest : StandInJobTest() {

    @Test
    fun theLinkOpensTheRegistrationFormWithItsLoginAndDomain() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://signup.example/internet?email=carol@internet.ru"))
            .setClass(app, InternetRuRegistrationActivity::class.java)
        val screen = Robolectric.buildActivity(InternetRuRegistrationActivity::class.java, link).setup().get()
        assertTrue(screen.isFinishing)

        val form = open(screen)
        assertEquals(MailRuRegistrationActivity::class.java, form.javaClass)
        assertEquals("carol", text(form, R.id.login))
        assertEquals("@internet.ru", form.window.decorView.findViewById<Spinner>(R.id.domains)!!.selectedItem.toString())
    }
}
