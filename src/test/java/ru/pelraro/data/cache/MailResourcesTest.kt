/*
 * Checks the order in which MailResources resolves a string: packaged text first, then enabled
 * translations, then merged configuration strings. reset returns to the packaged text. Each step
 * changes resources and reads the inbox folder name again.
 */
package ru.pelraro.data.cache

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.logic.content.StringResEntry

/**
 * The configuration's strings replace the packaged ones (the heaviest entry of a name wins);
 * translations count only while enabled, and merged strings win over them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MailResourcesTest {

    private val app = RuntimeEnvironment.getApplication()
    private val resources = MailResources(app, app.resources)
    private val inbox = com.my.mail.R.string.folder_name_inbox

    @Test
    fun configurationStringsAndTranslationsOverridePackagedText() {
        // Translations are set but not yet enabled, so the packaged text still shows.
        resources.setTranslations(listOf(StringResEntry("folder_name_inbox", "Translated", 0)))
        assertEquals("Inbox", resources.getString(inbox))

        resources.enableTranslations()
        assertEquals("Translated", resources.getString(inbox))

        // The third StringResEntry field is the weight. Of two entries for one name, the weight 5
        // entry beats the weight 1 one.
        StringsMerger(resources, true).merge(listOf(StringResEntry("folder_name_inbox", "Light", 1),
                StringResEntry("folder_name_inbox", "Heavy", 5)))
        // A merger built with false leaves its entry out, even though weight 9 is the highest.
        StringsMerger(resources, false).merge(listOf(StringResEntry("folder_name_inbox", "Kept out", 9)))
        assertEquals("Heavy", resources.getString(inbox))

        // After reset, neither the merged strings nor the translations apply.
        resources.reset()
        assertEquals("Inbox", resources.getString(inbox))
    }
}
