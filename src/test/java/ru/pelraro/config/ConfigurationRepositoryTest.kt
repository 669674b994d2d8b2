package ru.pelraro.config

import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The configuration at the program's start when none is stored on the device: the bundled
 * configuration.json's values.
 */
@RunWith(RobolectricTestRunner::class)
class ConfigurationRepositoryTest {

    @Test
    fun withNoStoredConfigurationTheBundledOneIsCurrent() {
        val configuration = ConfigurationRepository.from(RuntimeEnvironment.getApplication()).configuration

        // configuration.json names the pay-from-letter plates; the built-in default has none.
        assertFalse(configuration.payFromLetterPlates.isEmpty())
    }
}
