/*
 * Converts the calls section into CallsConfig. It renames the flags one to one, turns the video
 * priority string into an enum, and copies the outgoing peer-to-peer domains into a new set.
 */
package ru.pelraro.config.dto

import ru.pelraro.calls.model.CallsConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Extract CallsConfig from DTO
 */

class DTOCallsConfigMapper : DTOMapper<DTOConfiguration.Config.Calls, CallsConfig> {
    override fun map(from: DTOConfiguration.Config.Calls): CallsConfig {
        // isP2pIncomingEnabled takes the section's isP2pEnabled. The priority match is exact and
        // case-sensitive, so any string other than "bad_quality" or "no_video" becomes DEFAULT,
        // including "NO_VIDEO". Copying into a HashSet drops duplicate domains.
        return CallsConfig(
                isAppLinksEnabled = from.isLinkEnabled,
                isInPopupEnabled = from.isPopupEnabled,
                isInAccountMenuEnabled = from.isAccountMenuEnabled,
                isViewFinderEnabled = from.isViewfinderEnabled,
                isJoinEnabled = from.isJoinEnabled,
                videoPriority = when (from.videoPriority) {
                    "bad_quality" -> CallsConfig.VideoPriority.BAD_QUALITY
                    "no_video" -> CallsConfig.VideoPriority.NO_VIDEO
                    else -> CallsConfig.VideoPriority.DEFAULT
                },
                isChatEnabled = from.isChatEnabled,
                isQualitySurveyEnabled = from.isQualitySurveyEnabled,
                isP2pIncomingEnabled = from.isP2pEnabled,
                isP2pOutgoingEnabled = from.isP2pOutgoingEnabled,
                p2pOutgoingDomains = HashSet(from.p2pOutgoingDomains),
                p2pRingingTimeout = from.p2pRingingTimeout
        )
    }
}
