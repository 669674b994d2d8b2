/*
 * Decides whether a quote block can be sent for an outgoing message, and builds it if so. call
 * runs buildContainer, which checks three things in order: the auto block quote feature must be on
 * for the profile's login, the HTML body must reach the configured size limit, and the params must
 * name a non-stub body factory and a message id. It then renders the body around a placeholder. If
 * the rendered HTML still holds the placeholder, it returns that HTML with the id as JSON;
 * otherwise, or at any failed check, it returns null.
 */
package ru.pelraro.data.transport.send

import android.content.Context
import android.text.TextUtils
import java.util.concurrent.Callable
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MessageContentEntityImpl
import ru.pelraro.logic.content.SendMessageParams
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.newmail.HtmlBodyFactory
import ru.pelraro.utils.Locator

class BlockQuoteContainerCallable(
    private val mContext: Context,
    private val mProfile: MailboxProfile,
    private val mParameters: SendMessageParams
) : Callable<BlockQuoteContainer?> {
    override fun call(): BlockQuoteContainer? {
        return buildContainer()
    }

    fun buildContainer(): BlockQuoteContainer? {
        val featureOPtion = MailFeature.autoBlockQuoteFeature
        val immutableBlockQuote = !CommonDataManager.getInstance(mContext)
                .isFeatureEnabledForLogin(mProfile.login, featureOPtion, mContext)
        // Example: maxBodySizeKb of 100 gives 102400 bytes. A 50000-byte body is within the limit
        // and returns null here, while a 200000-byte body goes on to be rendered.
        if (immutableBlockQuote || isBodyWithinSizeLimit(mContext, mParameters)) {
            return null
        }
        val htmlBodyFactory = HtmlBodyFactory.get(mParameters.htmlBodyFactory)
        if (htmlBodyFactory == HtmlBodyFactory.STUB || TextUtils.isEmpty(mParameters.sendingModeMessageId)) {
            return null
        }
        // The quote is only usable when the rendered body still holds the placeholder
        val htmlBodyWithPlaceholder = renderBodyHtml(htmlBodyFactory)
        return if (htmlBodyWithPlaceholder.contains("__BODY_HTML_PLACEHOLDER__")) {
            BlockQuoteContainer(buildMessageIdJson(mParameters.sendingModeMessageId), htmlBodyWithPlaceholder)
        } else {
            null
        }
    }

    private fun renderBodyHtml(htmlBodyFactory: HtmlBodyFactory): String {
        val resources = mContext.resources
        // The entity copies the linked header fields from the params but holds the placeholder as
        // its body HTML, so the factory's output marks where the quoted body sits.
        val mockEntity = MessageContentEntityImpl(
            mParameters.linkedFromFull, mParameters.linkedFrom, mParameters.linkedTo,
            mParameters.linkedCc, mParameters.linkedBcc, mParameters.linkedSubject,
            mParameters.sendingModeMessageId, "__BODY_HTML_PLACEHOLDER__",
            mParameters.messageBodyPlain, mParameters.linkedDate, mParameters.isHasInlineAttaches
        )
        return htmlBodyFactory
            .getBodyHtml(
                mContext, HtmlBodyFactory.BodyPlain.of(mParameters.messageBodyPlain), mParameters.login,
                resources.configuration.locale, mockEntity,
                HtmlBodyFactory.AttachMetadata.of(mParameters.linkedAttachMetadata), true
            )
    }

    private fun buildMessageIdJson(sendingModeMessageId: String): String? {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("message_id", sendingModeMessageId)
        } catch (e: JSONException) {
            // The container is then still built, but with a null blockQuote.
            return null
        }
        return jsonObj.toString()
    }

    private fun isBodyWithinSizeLimit(context: Context, savedParams: SendMessageParams): Boolean {
        val configurationRepository = Locator.from(context).locate(ConfigurationRepository::class.java)
        // Multiplying by 1024L does the sum in Long, so a large KB setting cannot overflow Int.
        val maxBodySizeBytes = configurationRepository.configuration.maxBodySizeKb * 1024L
        // Kotlin's toByteArray encodes as UTF-8, so each non-ASCII character counts as two to four
        // bytes against the limit.
        val messageBodyHtmlBytes = savedParams.messageBodyHtml.toByteArray()
        return messageBodyHtmlBytes.size < maxBodySizeBytes
    }
}
