/*
 * Converts the letter reminder DTO into a ReminderConfiguration, passing flags and time values
 * through and turning both period values from minutes into milliseconds.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOLetterReminderConfigMapper : DTOMapper<DTOConfiguration.Config.ImportantLetterReminder, Configuration.ReminderConfiguration> {
    fun toReminderConfig(from: DTOConfiguration.Config.ImportantLetterReminder) = map(from)

    /**
     * diffInMinutes stays in minutes, while both periods are multiplied by 60000, so a first
     * period of 5 becomes 300000 ms.
     */
    override fun map(from: DTOConfiguration.Config.ImportantLetterReminder) = Configuration.ReminderConfiguration(
            from.isEnabled,
            from.morning,
            from.afternoon,
            from.evening,
            from.diffInMinutes,
            from.firstPeriodInMinutes * 60000L,
            60000L * from.secondPeriodInMinutes
    )
}
