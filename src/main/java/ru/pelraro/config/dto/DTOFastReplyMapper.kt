/*
 * Turns the fast-reply DTO section into a FastReplyConfig, substituting defaults for an unusable
 * line limit or bubble action.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.BubbleAction
import ru.pelraro.config.FastReplyConfig
import ru.pelraro.mailapp.DTOConfiguration

@SuppressWarnings("MagicNumber")
class DTOFastReplyMapper : DTOMapper<DTOConfiguration.Config.FastReply, FastReplyConfig> {

    /**
     * A maxEditLines of zero or below becomes 3, so -1 gives 3 and 5 stays 5. A bubbleAction
     * string that matches no configStr becomes APPEND.
     */
    override fun map(from: DTOConfiguration.Config.FastReply): FastReplyConfig =
        FastReplyConfig(
            from.isEnabledInThread,
            from.isEnabledInMail,
            from.maxEditLines.takeIf { it > 0 } ?: 3,
            from.isCleanBtnEnabled,
            findBubbleAction(from.bubbleAction) ?: BubbleAction.APPEND
        )

    private fun findBubbleAction(configStr: String) = BubbleAction.values().find { it.configStr == configStr }
}
