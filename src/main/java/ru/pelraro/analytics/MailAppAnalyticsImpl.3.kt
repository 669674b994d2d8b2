package ru.pelraro.analytics

/**
 * Implements the MailAppAnalytics reporting methods, each one forwarding its arguments to the
 * wrapped MailAnalytics instance, and tracks the last send source for cancel reporting.
 */
class MailAppAnalyticsImpl(
    private val analytics: MailAnalytics
) : MailAppAnalytics {

    /**
     * The send source that the next sendCancelAnalytic call attributes its follow-up event to.
     * Null means that call reports only the generic cancel event. Each cancel consumes the value,
     * so it covers one cancel at most.
     */
    private var lastSendSource: SendSource? = null

    /**
     * Each constant needs a branch in sendCancelAnalytic's when, since that is where a source is
     * turned into its own cancel event.
     */
    enum class SendSource {
        SMART_REPLY
    }

    override fun qrWebLoginConfirmShown(step: String) = analytics.qrWebLoginConfirmShown(step)

    override fun qrWebLoginConfirmClosed(step: String) = analytics.qrWebLoginConfirmClosed(step)

    override fun qrWebLoginConfirmOk(step: String) = analytics.qrWebLoginConfirmOk(step)

    override fun qrWebLoginConfirmCancel(step: String) = analytics.qrWebLoginConfirmCancel(step)

    override fun qrWebLoginRequestError(error: String) = analytics.qrWebLoginRequestError(error)

    override fun qrWebLoginExpiredTokenError() = analytics.qrWebLoginExpiredTokenError()

    override fun qrWebLoginSuccess(step: String) = analytics.qrWebLoginSuccess(step)

    override fun reportShrinkStart() = analytics.reportShrinkStart()

    override fun reportShrinkSuccess() = analytics.reportShrinkSuccess()

    override fun reportShrinkFail(result: String) = analytics.reportShrinkFail(result)

    /**
     * Overload of the one-argument version that also passes classFailed. Both overloads forward
     * unchanged to the same-named overloads on the wrapped instance.
     */
    override fun reportShrinkFail(result: String, classFailed: String) = analytics.reportShrinkFail(result, classFailed)

    override fun sendPushAnalytics(type: String) = analytics.sendPushAnalytics(type)

    override fun sendPromotePushReceived(type: String) = analytics.sendPromotePushReceived(type)

    override fun sendPromotePushOpened(type: String) = analytics.sendPromotePushOpened(type)

    override fun sendLibVerifyAnalytic() = analytics.sendLibVerifyAnalytic()

    /**
     * A draft produces two events: the general view event first, then the stage event.
     */
    override fun editMessageViewInfo(
        isNew: Boolean,
        isReply: Boolean,
        isForward: Boolean,
        isDraft: Boolean,
        isAttach: Boolean,
        sendMessageType: String
    ) {
        analytics.editMessageViewInfo(isNew, isReply, isForward, isDraft, isAttach, sendMessageType)
        if (isDraft) {
            // isDraft is left out because it is always true inside this branch. The remaining
            // flags are passed in the same order as above.
            analytics.editMessageViewInfoStage(isNew, isReply, isForward, isAttach, sendMessageType)
        }
    }

    override fun editMessageShareExtension() = analytics.editMessageShareExtension()

    override fun editMessageView() = analytics.editMessageView()

    override fun onMetaThreadFolderSelected(folderId: Long) = analytics.onMetaThreadFolderSelected(folderId)

    override fun onMetaThreadFolderShown() = analytics.onMetaThreadFolderShown()

    override fun partnerBuildEvent(current: String, first: String) = analytics.partnerBuildEvent(current, first)

    override fun sendRestoreAuthFlowAnalytic(restoreType: String, isRestore: String, moreThanOne: String) =
        analytics.sendRestoreAuthFlowAnalytic(restoreType, isRestore, moreThanOne)

    override fun appInstall(
        appVersion: String,
        platform: String,
        osVersion: String,
        language: String,
        deviceName: String,
        region: String
    ) = analytics.appInstall(appVersion, platform, osVersion, language, deviceName, region)

    override fun sendStartSending(type: String) = analytics.sendStartSending(type)

    /**
     * Order matters: the generic cancel event is always sent first, then the event tied to the
     * recorded send source, and only then is the source cleared.
     */
    override fun sendCancelAnalytic(type: String, action: String, isCanceled: Boolean) {
        analytics.sendCancelAnalytic(type, action, isCanceled)
        // With no recorded source, nothing extra is sent. A cancel that does not come from a smart
        // reply is therefore never reported as a fast-reply cancel.
        lastSendSource?.let { sendSource ->
            when (sendSource) {
                SendSource.SMART_REPLY -> analytics.onFastReplyCancel(type, action, isCanceled)
            }
        }

        // The source is cleared even when it was already null. Keeping it would make every later
        // cancel also report onFastReplyCancel.
        lastSendSource = null
    }

    override fun logFailedSanitizeUrl(page: String) = analytics.logFailedSanitizeUrl(page)

    override fun logClickerEvent(isFirst: Boolean, isSecond: Boolean) = analytics.logClickerEvent(isFirst, isSecond)

    override fun accessErrorProfileNull() = analytics.accessErrorProfileNull()

    override fun sendAppendingQueryParamsHandledAnalytics(name: String) =
        analytics.sendAppendingQueryParamsHandledAnalytics(name)

    override fun sendLinkHasBeenReplacedAnalytics(name: String) = analytics.sendLinkHasBeenReplacedAnalytics(name)

    override fun prefetchBodySmartReplyEvent(isEnabled: Boolean) = analytics.prefetchBodySmartReplyEvent(isEnabled)

    override fun browserScreenActionCopyLink() = analytics.browserScreenActionCopyLink()

    override fun browserScreenActionOpenIn() = analytics.browserScreenActionOpenIn()

    override fun browserScreenActionShare() = analytics.browserScreenActionShare()

    override fun logMessageContentUpdate(account: String, messageTime: Long, messageId: String) =
        analytics.logMessageContentUpdate(account, messageTime, messageId)

    override fun registrationMycom() = analytics.registrationMycom()

    override fun registrationCaptchaViewTypeRecapthca(flow: String) = analytics.registrationCaptchaViewTypeRecapthca(flow)

    override fun messagePageChange(pageChangeMethod: String, messageId: String, account: String) =
        analytics.messagePageChange(pageChangeMethod, messageId, account)

    override fun experimentSimpleSignin(isEnabled: Boolean) = analytics.experimentSimpleSignin(isEnabled)

    override fun unsubscribeDeletePromoAction() = analytics.unsubscribeDeletePromoAction()

    override fun unsubscribeDeletePromoResult(code: String) = analytics.unsubscribeDeletePromoResult(code)

    override fun compressImageState(quality: String, attachName: String, attachSize: Long) =
        analytics.compressImageState(quality, attachName, attachSize)

    /**
     * Arguments are passed by position. attachSize (Long) and attachSizeMb (String) describe the
     * same attachment in two forms. Reordering parameters of the same type here would still
     * compile but send values under the wrong fields.
     */
    override fun logParticularError(
        isAllAttachesPrefetched: String,
        attachSize: Long,
        attachExtension: String,
        attachSizeMb: String,
        count: Int,
        total: Int,
        errorMessage: String
    ) = analytics.logParticularError(
        isAllAttachesPrefetched,
        attachSize,
        attachExtension,
        attachSizeMb,
        count,
        total,
        errorMessage
    )

    override fun logCodeExchangeResult(result: String) = analytics.logCodeExchangeResult(result)

    override fun sendAuthDoneAnalytics(domain: String, source: String, isSuccess: Boolean, code: Int) =
        analytics.sendAuthDoneAnalytics(domain, source, isSuccess, code)

    override fun onMetaThreadShown(threadId: Long) = analytics.onMetaThreadShown(threadId)

    /**
     * isAvailable is nullable and is passed through as is. A null is not mapped to false here.
     */
    override fun sendOpenAppCloudAnalytic(viewCase: String, isAvailable: Boolean?) =
        analytics.sendOpenAppCloudAnalytic(viewCase, isAvailable)

    override fun folderListNewAccountClick() = analytics.folderListNewAccountClick()

    override fun logShrinkDeclined() = analytics.logShrinkDeclined()

    override fun onTrustedUrlClicked(urlType: String) = analytics.onTrustedUrlClicked(urlType)

    override fun sendRestoreScheduledAnalytic(timeTillShow: String, restoreType: String, isRestore: String, moreThanOne: String) =
        analytics.sendRestoreScheduledAnalytic(timeTillShow, restoreType, isRestore, moreThanOne)

    override fun logTrackPurchaseResult(id: String, isSuccess: Boolean) = analytics.logTrackPurchaseResult(id, isSuccess)

    override fun sendEmailToMyselfDropDownSuggestAnalytics(isEnabled: Boolean) =
        analytics.sendEmailToMyselfDropDownSuggestAnalytics(isEnabled)

    override fun sendParsingConfigError(fieldName: String, reason: String, actionTaken: String) =
        analytics.sendParsingConfigError(fieldName, reason, actionTaken)

    override fun webViewInflateError() = analytics.webViewInflateError()

    override fun folderListActionAppClick(appName: String, position: Int, count: Int) =
        analytics.folderListActionAppClick(appName, position, count)

    override fun sendInstallInfoAnalytic(packageName: String) = analytics.sendInstallInfoAnalytic(packageName)

    override fun mailAppWidgetSetCounterError(count: Int) = analytics.mailAppWidgetSetCounterError(count)

    override fun localConfigurationLoadError() = analytics.localConfigurationLoadError()

    /**
     * Fifteen positional arguments, many of them String or Boolean. The order must match the
     * wrapped sendAppLaunchStat exactly, because a swap of two same-typed flags (for example
     * isThird and isFourth) is not caught by the compiler.
     */
    override fun sendAppLaunchStat(
        orientation: String,
        count: Int,
        accountsDomain: String,
        isFirst: Boolean,
        areNotificationsEnabled: String,
        isAdvertisingEnabled: String,
        isMetathreadsEnabled: String,
        isToMyselfMetaThreadEnabled: String,
        isSecond: Boolean,
        design: String,
        nightTheme: String,
        isThird: Boolean,
        isFourth: Boolean,
        isFifth: Boolean,
        isSixth: Boolean
    ) = analytics.sendAppLaunchStat(
        orientation,
        count,
        accountsDomain,
        isFirst,
        areNotificationsEnabled,
        isAdvertisingEnabled,
        isMetathreadsEnabled,
        isToMyselfMetaThreadEnabled,
        isSecond,
        design,
        nightTheme,
        isThird,
        isFourth,
        isFifth,
        isSixth
    )

    override fun sendConnectionSamplings(samplings: Map<String, String>) = analytics.sendConnectionSamplings(samplings)

    override fun logStorageInfo(params: Map<String, String>) = analytics.logStorageInfo(params)

    override fun logStorageInfoOther(params: Map<String, String>) = analytics.logStorageInfoOther(params)

    override fun logFreeSpaceInfo(params: Map<String, String>) = analytics.logFreeSpaceInfo(params)

    /**
     * Overload of the one-argument sendPushAnalytics that carries push details. hasSmartReplies is
     * a String rather than a Boolean and is forwarded unconverted.
     */
    override fun sendPushAnalytics(hasSmartReplies: String, isFirst: Boolean, isSecond: Boolean, pushType: String, category: String) =
        analytics.sendPushAnalytics(hasSmartReplies, isFirst, isSecond, pushType, category)

    override fun sendNotificationSwipedInfo(hasSmartReplies: String, isFirst: Boolean, isSecond: Boolean, pushType: String, category: String) =
        analytics.sendNotificationSwipedInfo(hasSmartReplies, isFirst, isSecond, pushType, category)

    override fun sendAnalyticRestoreDeclined(restoreType: String, isRestore: String, moreThanOne: String) =
        analytics.sendAnalyticRestoreDeclined(restoreType, isRestore, moreThanOne)

    override fun onRegisteredAfterAppUpgrade(result: String) = analytics.onRegisteredAfterAppUpgrade(result)

    override fun sendPushRegisterSuccessAnalytics() = analytics.sendPushRegisterSuccessAnalytics()

    /**
     * The exception object itself is forwarded. Turning it into a message or name is left to the
     * wrapped instance.
     */
    override fun sendPushRegisterFailAnalytics(ex: Exception) = analytics.sendPushRegisterFailAnalytics(ex)

    override fun sendPushUnregisterSuccessAnalytics() = analytics.sendPushUnregisterSuccessAnalytics()

    override fun sendPushUnregisterFailAnalytics(ex: Exception) = analytics.sendPushUnregisterFailAnalytics(ex)

    override fun onPushRegisteredAfterTokenCheck() = analytics.onPushRegisteredAfterTokenCheck()

    override fun onPushRegisteredCheckComplete(result: String) = analytics.onPushRegisteredCheckComplete(result)

    override fun onClickPushMessageReceivedAnalytics(pushMessageType: String) =
        analytics.onClickPushMessageReceivedAnalytics(pushMessageType)

    /**
     * The raw push data map is forwarded together with the error text, so the failing payload is
     * reported as received.
     */
    override fun sendParsePushMessageError(data: Map<String, String>, error: String) =
        analytics.sendParsePushMessageError(data, error)

    override fun sendAttachesCount(params: Map<String, String>) = analytics.sendAttachesCount(params)

    override fun onAdJsonInvalid() = analytics.onAdJsonInvalid()

    override fun onAdJsonWrongFormat() = analytics.onAdJsonWrongFormat()

    override fun onAdJsonEmptyResponse() = analytics.onAdJsonEmptyResponse()

    override fun onAdJsonSuccess() = analytics.onAdJsonSuccess()

    override fun onAdJsonContainsNoBanners(segmentValue: String) = analytics.onAdJsonContainsNoBanners(segmentValue)

    override fun logHeaderCookieAbsent() = analytics.logHeaderCookieAbsent()

    override fun logNonRedirectStatus(status: Int) = analytics.logNonRedirectStatus(status)

    override fun onPostExecuteMailListRequest() = analytics.onPostExecuteMailListRequest()

    override fun logAuthCmdSucceed(status: String) = analytics.logAuthCmdSucceed(status)

    override fun logSettingsSendProcessResponse() = analytics.logSettingsSendProcessResponse()

    override fun logSettingsSendResponseState(isSuccess: Boolean) = analytics.logSettingsSendResponseState(isSuccess)

    override fun sendAnalyticTokenAbsentEvent(type: String) = analytics.sendAnalyticTokenAbsentEvent(type)

    override fun sendAnalyticPushTokenEvent(status: String) = analytics.sendAnalyticPushTokenEvent(status)

    override fun onLoadSmartReplyError(error: String, code: Int) = analytics.onLoadSmartReplyError(error, code)

    override fun onReattachError(errorReason: String) = analytics.onReattachError(errorReason)

}
