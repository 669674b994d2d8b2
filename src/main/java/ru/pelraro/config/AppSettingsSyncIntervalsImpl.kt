/*
 * Holds the six sync intervals given at construction and returns each unchanged through the
 * Configuration.AppSettingsSyncIntervals getters. Being a data class, two instances built with the
 * same intervals are equal.
 */
package ru.pelraro.config

internal data class AppSettingsSyncIntervalsImpl(
    private val metaThreadInterval: Int,
    private val helpersInterval: Int,
    private val mailCheckInterval: Int,
    private val filtersInterval: Int,
    private val aliasesInterval: Int,
    private val unpaidBillsCounterInterval: Int,
) : Configuration.AppSettingsSyncIntervals {

    override fun getMetaThreadInterval(): Int = metaThreadInterval

    override fun getHelpersInterval(): Int = helpersInterval

    override fun getMailCheckInterval(): Int = mailCheckInterval

    override fun getFiltersInterval(): Int = filtersInterval

    override fun getAliasesInterval(): Int = aliasesInterval

    override fun getUnpaidBillsCounterInterval(): Int = unpaidBillsCounterInterval
}
