package ru.pelraro.util.push

import android.app.NotificationManager
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From API 26 each account gets its own new-mail channel, made with the sound chosen in the
 * settings; after that the channel owns the sound and the app's own choice is reset to silent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NotificationChannelsTest {

    @Test
    fun userChannelTakesChosenSoundThenChoiceIsReset() {
        val context = RuntimeEnvironment.getApplication()
        NotificationSound().applySound(context, NotificationSound.Sound.DEFAULT)

        val channels = NotificationChannelsCompat.from(context)
        channels.initUserChannels(listOf("alice@pelraro.ru"))

        val manager = context.getSystemService(NotificationManager::class.java)!!
        val channel = manager.getNotificationChannel(channels.getNewMessageChannelId("alice@pelraro.ru"))
        assertEquals("alice@pelraro.ru", channel.name)
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, channel.sound)
        assertEquals(NotificationSound.Sound.EMPTY, NotificationSound().getSound(context))
        assertEquals("Silent", NotificationSound().getSound(context).getSummary(context))
    }
}
