/*
 * Builds avatar addresses with AvatarUrlCreatorImpl on a host provider that adds no platform
 * parameters and no signature, so the query holds only what the creator itself puts in, and checks
 * the path, the email, name, width and height parameters, and the null given for a call with
 * neither email nor name.
 */
package ru.pelraro.imageloader

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.network.HostProvider

/**
 * The address the image loader fetches a person's avatar from.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AvatarUrlTest {

    /**
     * The base address comes from getUrlBuilder; getPlatformSpecificParams and sign leave the
     * builder as it is.
     */
    private val hostProvider = object : HostProvider {
        override fun getUrlBuilder(): Uri.Builder = Uri.parse("https://avatars.pelraro.ru").buildUpon()
        override fun getUserAgent(): String = ""
        override fun getPlatformSpecificParams(builder: Uri.Builder) {}
        override fun sign(builder: Uri.Builder, signCreator: HostProvider.SignCreator) {}
    }

    private val creator = AvatarUrlCreatorImpl.Builder(hostProvider).build()

    @Test
    fun avatarUrlAsksForTheServedSizeCoveringTheWidth() {
        val uri = Uri.parse(creator.createUrl("ivan+1@pelraro.ru", "Ivan Petrov", 100))

        assertEquals("/pic", uri.path)
        assertEquals("ivan+1@pelraro.ru", uri.getQueryParameter("email"))
        assertEquals("Ivan Petrov", uri.getQueryParameter("name"))
        // A requested width of 100 gives 180 for both width and height, so the creator asks for a
        // square size rather than the width itself.
        assertEquals("180", uri.getQueryParameter("width"))
        assertEquals("180", uri.getQueryParameter("height"))
    }

    @Test
    fun noEmailAndNoNameGiveNoUrl() {
        // Both identifying fields are null, so no address is built whatever the width.
        assertNull(creator.createUrl(null, null, 45))
    }
}
