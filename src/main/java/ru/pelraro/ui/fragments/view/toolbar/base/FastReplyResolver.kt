/*
 * Contract adding a nullable FastReplyViewProxy to SmartReplyInterface, so an implementer may have
 * no proxy.
 */
package ru.pelraro.ui.fragments.view.toolbar.base

import ru.pelraro.ui.fragments.mailbox.SmartReplyInterface
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyViewProxy

interface FastReplyResolver : SmartReplyInterface {
    val fastReplyViewProxy: FastReplyViewProxy?
}
