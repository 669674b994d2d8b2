/*
 * Builds the show rule for the mute notification promo plate as an AND of three rules, so all of
 * them must pass. Two counter rules count impressions and share one persistent period storage and
 * one in-memory storage, both keyed by the same plate id, and a PlateExecutedRule uses that id
 * too. The period length in days and the impression limit come from the DTO.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.StorageProvider
import ru.pelraro.logic.plates.CompositeShowRuleAnd
import ru.pelraro.logic.plates.CounterRule
import ru.pelraro.logic.plates.Period
import ru.pelraro.logic.plates.PlateExecutedRule
import ru.pelraro.logic.plates.ShowRule
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.ui.presentation.EventsAcceptor
import ru.pelraro.utils.TimeProvider

class DTONotificationPromoPlateMapper(private val storageProvider: StorageProvider,
                                      private val time: TimeProvider) :
        DTOMapper<DTOConfiguration.Config.NotificationFilterPromo, ShowRule> {

    fun toShowRule(from: DTOConfiguration.Config.NotificationFilterPromo) = map(from)

    override fun map(from: DTOConfiguration.Config.NotificationFilterPromo): ShowRule {
        val rules = mutableListOf<ShowRule>()
        // Both storages use the same key as PlateExecutedRule, so all three rules refer to the
        // same plate.
        val defaultPeriodStorage = storageProvider.getPersistentPeriodStorage("mute_notification_plate_id", "")
        val counterStorage = storageProvider.getInMemoryPeriodStorage("mute_notification_plate_id", "")
        rules.add(CounterRule(
                0,
                0,
                EventsAcceptor.Event.IMPRESSION,
                Period.DatePeriod(defaultPeriodStorage, 0, from.periodInDays, time),
                time,
                counterStorage
        ))
        rules.add(PlateExecutedRule("mute_notification_plate_id"))
        // The second argument is maxImpressions minus one, so a limit of 3 passes 2; this rule
        // uses an ever period, not the day-based one.
        rules.add(CounterRule(
                0,
                from.maxImpressions - 1,
                EventsAcceptor.Event.IMPRESSION,
                Period.EverPeriod(defaultPeriodStorage),
                time,
                counterStorage
        ))
        // The rules are handed to the composite in the order they were added.
        return CompositeShowRuleAnd(*rules.toTypedArray())
    }
}
