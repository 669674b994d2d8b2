/*
 * Loads the packaged configuration.json with LoadEtalonConfiguration on the immediate selector and
 * checks that three nested sections were read into the DTO. It then builds a MailAppConfiguration
 * from the raw data and checks two mapped values. getOrThrow returns the loaded result or throws,
 * so a failed load stops the test before the checks.
 */
package ru.pelraro.config

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.logic.plates.StorageProviderImpl
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.utils.TimeUtils

/**
 * The bundled etalon configuration.json loads and maps into a MailAppConfiguration.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EtalonConfigurationTest {

    @Test
    fun etalonConfigurationComesUp() {
        val context = RuntimeEnvironment.getApplication()
        // The command runs on ExecutorSelectors.immediateSelector, and its result is taken with
        // getOrThrow.
        val raw = LoadEtalonConfiguration(context, "configuration.json")
            .execute(ExecutorSelectors.immediateSelector()).getOrThrow()
        assertNotNull("configuration.json did not load", raw)
        // the nested sections of the file are read into the DTO
        assertTrue(raw.configuration.config.isAuthFlowSet)
        assertTrue(raw.configuration.config.isMetaThreadConfigSet)
        assertTrue(raw.configuration.config.isResourcesSet)

        // MailAppConfiguration is built from the raw configuration, an empty ArrayList, the plates
        // storage provider and the app's TimeUtils.Time.
        val configuration = MailAppConfiguration(raw.configuration, ArrayList(),
            StorageProviderImpl.from(context), TimeUtils.Time.from(context))

        // After mapping, the file's ads and two-step auth values must come out as NONE and TOP.
        assertEquals(Configuration.AdsManagement.NONE, configuration.adsManagement)
        assertEquals(Configuration.TwoStepAuth.LoginButtonPosition.TOP, configuration.twoStepAuth.buttonPosition)
    }
}
