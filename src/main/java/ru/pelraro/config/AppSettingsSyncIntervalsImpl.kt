package ru.pelraro.config

/**
 * Immutable value holder; equals, hashCode and copy come from the data class.
 */
internal data class AppSettingsSyncIntervalsImpl(
    override val metaThreadInterval: Int,
    override val helpersInterval: Int,
    override val mailCheckInterval: Int,
    override val filtersInterval: Int,
    override val aliasesInterval: Int,
    override val unpaidBillsCounterInterval: Int,
) : Configuration.AppSettingsSyncIntervals
