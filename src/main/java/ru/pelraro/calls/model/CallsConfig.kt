package ru.pelraro.calls.model

/**
 * Calls feature switches; p2pOutgoingDomains is a Set, so duplicate domains collapse into a single
 * entry.
 */
data class CallsConfig(
    val isAppLinksEnabled: Boolean,
    val isInPopupEnabled: Boolean,
    val isInAccountMenuEnabled: Boolean,
    val isViewFinderEnabled: Boolean,
    val isJoinEnabled: Boolean,
    val videoPriority: VideoPriority,
    val isChatEnabled: Boolean,
    val isQualitySurveyEnabled: Boolean,
    val isP2pIncomingEnabled: Boolean,
    val isP2pOutgoingEnabled: Boolean,
    val p2pOutgoingDomains: Set<String>,
    val p2pRingingTimeout: Int,
) {
    enum class VideoPriority {
        DEFAULT,
        BAD_QUALITY,
        NO_VIDEO,
    }
}
