package ru.pelraro.util.analytics.logger.radar

/**
 * One analytics event for the radar: its name and its parameters (RadarSplitter packs them into
 * requests).
 */
data class RadarEvent(val name: String, val params: Map<String, String>)
