package ru.pelraro.ui.fragments.mailbox

import android.view.View
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode

/**
 * Exposes smart-reply visibility and fast-reply state for a message view.
 */
interface SmartReplyInterface {
    fun isSmartReplyShown(): Boolean
    val headerInfo2: HeaderInfo
    val fastReplyMode: FastReplyMode
    val isFastReplyEnabled: Boolean

    /**
     * What a tap on the expanded menu's fast reply view does; nothing unless the host says.
     */
    val onClickListener: View.OnClickListener?
        get() = null
}
