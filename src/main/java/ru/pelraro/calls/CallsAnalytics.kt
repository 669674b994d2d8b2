package ru.pelraro.calls

/**
 * Where the events of calls are reported.
 */
interface CallsAnalytics
