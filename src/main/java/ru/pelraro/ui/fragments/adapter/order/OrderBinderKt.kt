package ru.pelraro.ui.fragments.adapter.order

import ru.pelraro.util.log.Log

/**
 * File-level logger for this module, tagged with OrderBinder's class.
 */
internal val log: Log = Log.getLog(OrderBinder::class.java)
