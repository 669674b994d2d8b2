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
    val isAccountMenuEnabled: Boolean
        get() = isInAccountMenuEnabled

    val isPopupEnabled: Boolean
        get() = isInPopupEnabled

    /** The domains whose users can be called: those of outgoing calls. */
    val callableDomains: Set<String>
        get() = p2pOutgoingDomains

    /**
     * The domains whose addresses can be called: the outgoing p2p ones.
     */
    val domains: Set<String>
        get() = p2pOutgoingDomains

    /**
     * The configuration carries no switch of its own for calls as a whole: they are on where it
     * opens a way to the calls screen (links, the popup, the account menu). It has none for video
     * calls either, which stay off.
     */
    val isEnabled: Boolean
        get() = isAppLinksEnabled || isInPopupEnabled || isInAccountMenuEnabled

    val isVideoCallsEnabled: Boolean
        get() = false

    companion object {
        /**
         * The configuration mapper builds the config under these names.
         */
        operator fun invoke(
            isLinkEnabled: Boolean,
            isPopupEnabled: Boolean,
            isAccountMenuEnabled: Boolean,
            isViewfinderEnabled: Boolean,
            isJoinEnabled: Boolean,
            videoPriority: VideoPriority,
            isChatEnabled: Boolean,
            isQualitySurveyEnabled: Boolean,
            isP2pEnabled: Boolean,
            isP2pOutgoingEnabled: Boolean,
            p2pOutgoingDomains: Set<String>,
            p2pRingingTimeout: Int,
        ) = CallsConfig(
            isLinkEnabled, isPopupEnabled, isAccountMenuEnabled, isViewfinderEnabled, isJoinEnabled, videoPriority,
            isChatEnabled, isQualitySurveyEnabled, isP2pEnabled, isP2pOutgoingEnabled, p2pOutgoingDomains,
            p2pRingingTimeout
        )
    }

    enum class VideoPriority {
        DEFAULT,
        BAD_QUALITY,
        NO_VIDEO,
    }
}
