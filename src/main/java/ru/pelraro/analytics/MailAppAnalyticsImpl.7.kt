package ru.pelraro.analytics

// Forwards analytics events for taxi plates, fast reply, calendar, payments, message
// lists and other screens to the wrapped MailAnalytics instance, and records the last
// send source for smart replies.
class MailAppAnalyticsImpl(
    private val analytics: MailAnalytics
) : MailAppAnalytics {
    /**
     * This enum has a single constant. A new send source needs a constant here and an assignment
     * in each method that reports it.
     */
    enum class SendSource {
        SMART_REPLY
    }

    /**
     * This stays null until the first fast-reply send click and is never cleared in this class.
     * After one such send it keeps SMART_REPLY for the rest of this object's life.
     */
    private var lastSendSource: SendSource? = null

    /**
     * Every override in this class passes its arguments to the wrapped instance unchanged and in
     * the same order. Nothing is validated, defaulted or filtered, so null, empty strings and zero
     * or negative counts reach the wrapped instance exactly as given.
     */
    override fun onTaxiPlateShown(days: String, time: String, city: String, account: String) {
        analytics.onTaxiPlateShown(days, time, city, account)
    }

    override fun onTaxiPlateTaxiRequested(days: String, time: String) {
        analytics.onTaxiPlateTaxiRequested(days, time)
    }

    override fun onTaxiPlateMarketOpened(days: String, time: String) {
        analytics.onTaxiPlateMarketOpened(days, time)
    }

    override fun onTaxiPlateMapOpened(days: String, time: String) {
        analytics.onTaxiPlateMapOpened(days, time)
    }

    /**
     * count is not checked here, so zero or a negative value is forwarded as is.
     */
    override fun onFastReplyShown(count: Int, providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyShown(count, providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyToggleToEdit(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyToggleToEdit(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyToggleToCarousel(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyToggleToCarousel(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyScrollDetected(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyScrollDetected(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyItemClicked(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyItemClicked(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyItemClickedSend(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyItemClickedSend(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyItemClickedEdit(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyItemClickedEdit(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyOpenFullScreenEdit(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyOpenFullScreenEdit(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyCleanInput(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyCleanInput(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onLoadEmptySmartReply() {
        analytics.onLoadEmptySmartReply()
    }

    override fun onFastReplySendClicked(providerSupportsQuickResponse: Boolean, isAuto: Boolean, isWriteConfirmationEnabled: Boolean) {
        // The source is recorded before the event is forwarded, so it is already set even if the
        // wrapped call throws. Moving this line after the call would lose it in that case.
        lastSendSource = SendSource.SMART_REPLY
        // The recorded source is the same whether isAuto is true or false; only the forwarded
        // event carries that flag.
        analytics.onFastReplySendClicked(providerSupportsQuickResponse, isAuto, isWriteConfirmationEnabled)
    }

    override fun onFastReplyCloseEdit(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyCloseEdit(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyShownInThread(count: Int, providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyShownInThread(count, providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyToggleToEditInThread(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyToggleToEditInThread(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyToggleToCarouselInThread(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyToggleToCarouselInThread(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyScrollDetectedInThread(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyScrollDetectedInThread(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyItemClickedInThread(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyItemClickedInThread(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyItemClickedSendInThread(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyItemClickedSendInThread(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyItemClickedEditInThread(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyItemClickedEditInThread(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyOpenFullScreenEditInThread(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyOpenFullScreenEditInThread(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyCleanInputInThread(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyCleanInputInThread(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplyCloseEditInThread(providerSupportsQuickResponse: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.onFastReplyCloseEditInThread(providerSupportsQuickResponse, isWriteConfirmationEnabled)
    }

    override fun onFastReplySendClickedInThread(providerSupportsQuickResponse: Boolean, isAuto: Boolean, isWriteConfirmationEnabled: Boolean) {
        // This is the same step as in onFastReplySendClicked and stores the same SMART_REPLY
        // value, so lastSendSource cannot tell a send from the thread screen apart from one on the
        // single-message screen.
        lastSendSource = SendSource.SMART_REPLY
        analytics.onFastReplySendClickedInThread(providerSupportsQuickResponse, isAuto, isWriteConfirmationEnabled)
    }

    override fun onCalendarStarted() {
        analytics.onCalendarStarted()
    }

    override fun onTodoStarted() {
        analytics.onTodoStarted()
    }

    override fun onDateSelected() {
        analytics.onDateSelected()
    }

    override fun onOpenDayView() {
        analytics.onOpenDayView()
    }

    override fun onOpenAgendaView() {
        analytics.onOpenAgendaView()
    }

    override fun onOpenSettingsView() {
        analytics.onOpenSettingsView()
    }

    override fun onOpenTasksView() {
        analytics.onOpenTasksView()
    }

    override fun onOpenNewEventView() {
        analytics.onOpenNewEventView()
    }

    override fun onOpenNewTaskView() {
        analytics.onOpenNewTaskView()
    }

    override fun onOpenCalendarView() {
        analytics.onOpenCalendarView()
    }

    override fun onCalendarWebError() {
        analytics.onCalendarWebError()
    }

    override fun onCalendarLoadFailed() {
        analytics.onCalendarLoadFailed()
    }

    override fun onErrorViewShown() {
        analytics.onErrorViewShown()
    }

    override fun onForceExit() {
        analytics.onForceExit()
    }

    /**
     * This only forwards to the wrapped reload; it does not reset lastSendSource.
     */
    override fun reload() {
        analytics.reload()
    }

    override fun onCalendarAppLoaded() {
        analytics.onCalendarAppLoaded()
    }

    override fun onPromoteDialogShown(featureName: String) {
        analytics.onPromoteDialogShown(featureName)
    }

    override fun onPromoteDialogClickOnTarget(featureName: String) {
        analytics.onPromoteDialogClickOnTarget(featureName)
    }

    override fun onPromoteDialogClickOutsideCircle(featureName: String) {
        analytics.onPromoteDialogClickOutsideCircle(featureName)
    }

    override fun onPromoteDialogGone(featureName: String) {
        analytics.onPromoteDialogGone(featureName)
    }

    override fun onPromoteDialogCancelled(featureName: String) {
        analytics.onPromoteDialogCancelled(featureName)
    }

    override fun onMailListFinesPayButtonClicked(
        messageId: String,
        skin: String,
        merchant: String,
        status: String,
        account: String
    ) {
        // The five Strings are passed in declaration order, so a swap between them compiles
        // silently.
        analytics.onMailListFinesPayButtonClicked(
            messageId,
            skin,
            merchant,
            status,
            account
        )
    }

    override fun onMailListFinesMapClicked() {
        analytics.onMailListFinesMapClicked()
    }

    override fun onMailListFinesMapOpeningError() {
        analytics.onMailListFinesMapOpeningError()
    }

    override fun onAddDocumentsLoading() {
        analytics.onAddDocumentsLoading()
    }

    override fun onCleanMasterLoading() {
        analytics.onCleanMasterLoading()
    }

    /**
     * url may be null and is forwarded unchanged.
     */
    override fun onInternalApiUrlHandled(url: String?) {
        analytics.onInternalApiUrlHandled(url)
    }

    override fun letterReminderAction(
        action: String?,
        unsubscribeAction: String?,
        reminderDelay: String?,
        category: String?,
        url: String?,
        messageType: String?,
        inUnsubscribeDialog: String?
    ) {
        // All seven arguments are nullable Strings, so a swapped pair still compiles. The order
        // here must match the wrapped seven-parameter overload exactly.
        analytics.letterReminderAction(
            action,
            unsubscribeAction,
            reminderDelay,
            category,
            url,
            messageType,
            inUnsubscribeDialog
        )
    }

    /**
     * This overload is told apart from the seven-argument one only by arity. All four arguments
     * are nullable Strings, so nothing but this call keeps their order right.
     */
    override fun letterReminderAction(
        action: String?,
        selectedView: String?,
        appWidgetsPosition: String?,
        inUnsubscribeDialog: String?
    ) {
        analytics.letterReminderAction(action, selectedView, appWidgetsPosition, inUnsubscribeDialog)
    }

    /**
     * This is the three-argument dialog overload, where learnMoreUrl is third. In the
     * four-argument one it is fourth, so copying one call into the other shifts the values into
     * the wrong slots without a compile error.
     */
    override fun letterReminderDialogAction(
        action: String?,
        source: String?,
        learnMoreUrl: String?
    ) {
        analytics.letterReminderDialogAction(action, source, learnMoreUrl)
    }

    /**
     * Here viewId and reminderDelay come between action and learnMoreUrl. Keep this order in line
     * with the wrapped four-argument overload.
     */
    override fun letterReminderDialogAction(
        action: String?,
        viewId: String?,
        reminderDelay: String?,
        learnMoreUrl: String?
    ) {
        analytics.letterReminderDialogAction(action, viewId, reminderDelay, learnMoreUrl)
    }

    /**
     * All five values may be null and are forwarded as given; source and url are not checked here.
     */
    override fun letterReminderView(
        source: String?,
        messageType: String?,
        reminderDelay: String?,
        category: String?,
        url: String?
    ) {
        analytics.letterReminderView(source, messageType, reminderDelay, category, url)
    }

    override fun choseSenderEmailActionChose(domain: String?) {
        analytics.choseSenderEmailActionChose(domain)
    }

    override fun sendDomainSuggestionFlowAnalytics(screenType: String?) {
        analytics.sendDomainSuggestionFlowAnalytics(screenType)
    }

    /**
     * domainType is forwarded without any range check.
     */
    override fun sendDomainClickedAnalytics(domainType: Int) {
        analytics.sendDomainClickedAnalytics(domainType)
    }

    override fun sendLoginDomainSuggested() {
        analytics.sendLoginDomainSuggested()
    }

    /**
     * state is a nullable Boolean. Null is forwarded as null and is not turned into false here.
     */
    override fun bonusOfflineSidebarView(state: Boolean?) {
        analytics.bonusOfflineSidebarView(state)
    }

    override fun onShowOrderDetails(toShow: Boolean) {
        analytics.onShowOrderDetails(toShow)
    }

    override fun onShowOrderItemDetails(toShow: Boolean) {
        analytics.onShowOrderItemDetails(toShow)
    }

    override fun onOrderPlateShown() {
        analytics.onOrderPlateShown()
    }

    override fun accountsPopupView(accounts: Int, profileExists: Boolean) {
        analytics.accountsPopupView(accounts, profileExists)
    }

    override fun accountsPopupAccountClicked(accounts: Int, profileExists: Boolean) {
        analytics.accountsPopupAccountClicked(accounts, profileExists)
    }

    override fun accountsPopupAccountsUpdated() {
        analytics.accountsPopupAccountsUpdated()
    }

    override fun accountsPopupCancelled(click: String?) {
        analytics.accountsPopupCancelled(click)
    }

    override fun newEmailPopupView(contactCount: Int, profileExists: Boolean) {
        analytics.newEmailPopupView(contactCount, profileExists)
    }

    override fun newEmailPopupContactClicked(badgesCount: Int) {
        analytics.newEmailPopupContactClicked(badgesCount)
    }

    override fun newEmailPopupEmailToMyselfClicked() {
        analytics.newEmailPopupEmailToMyselfClicked()
    }

    override fun newEmailPopupWriteEmailClicked() {
        analytics.newEmailPopupWriteEmailClicked()
    }

    override fun newEmailPopupContactsUpdated() {
        analytics.newEmailPopupContactsUpdated()
    }

    override fun newEmailPopupCancelled(click: String?) {
        analytics.newEmailPopupCancelled(click)
    }

    override fun newEmailPopupCreateCall() {
        analytics.newEmailPopupCreateCall()
    }

    override fun newEmailPopupCreateEvent() {
        analytics.newEmailPopupCreateEvent()
    }

    override fun newEmailPopupCreateTask() {
        analytics.newEmailPopupCreateTask()
    }

    override fun restoreByCodeActionClick() {
        analytics.restoreByCodeActionClick()
    }

    override fun openSettingsAction(from: Boolean) {
        analytics.openSettingsAction(from)
    }

    override fun sendFeedbackAnalytics() {
        analytics.sendFeedbackAnalytics()
    }

    override fun sendCalendarClickAnalytics() {
        analytics.sendCalendarClickAnalytics()
    }

    override fun sendCovidClickAnalytics() {
        analytics.sendCovidClickAnalytics()
    }

    override fun sendFinesClickAnalytics() {
        analytics.sendFinesClickAnalytics()
    }

    override fun clickTodoMenuItem() {
        analytics.clickTodoMenuItem()
    }

    override fun sendOnlineBonusClickAnalytics() {
        analytics.sendOnlineBonusClickAnalytics()
    }

    override fun sendPaymentCenterShownAnalytics(unpaidBillsBase: String, unpaidBillsDetailed: String) {
        analytics.sendPaymentCenterShownAnalytics(unpaidBillsBase, unpaidBillsDetailed)
    }

    override fun sendPaymentCenterClickAnalytics(unpaidBillsBase: String, unpaidBillsDetailed: String) {
        analytics.sendPaymentCenterClickAnalytics(unpaidBillsBase, unpaidBillsDetailed)
    }

    override fun sendPaymentPlateAnalytics(
        type: String?,
        groupName: String?,
        subGroupName: String?,
        datesRange: String?,
        dsp: String?
    ) {
        // All five values are nullable Strings passed in declaration order. A reorder still
        // compiles, so keep it in step with the wrapped method.
        analytics.sendPaymentPlateAnalytics(
            type,
            groupName,
            subGroupName,
            datesRange,
            dsp
        )
    }

    override fun sendEmailWithPlateHasBeenOpened(financialEntity: String?, date: String?, entryPoint: String?) {
        analytics.sendEmailWithPlateHasBeenOpened(financialEntity, date, entryPoint)
    }

    override fun messageViewSmartReplyShownView(shownFrom: Boolean, isWriteConfirmationEnabled: Boolean) {
        analytics.messageViewSmartReplyShownView(shownFrom, isWriteConfirmationEnabled)
    }

    override fun messageViewSmartReplyShownStageView(isAutoListEmpty: Boolean) {
        analytics.messageViewSmartReplyShownStageView(isAutoListEmpty)
    }

    override fun messageViewScrollEvent() {
        analytics.messageViewScrollEvent()
    }

    override fun inMailPromoView(id: String?) {
        analytics.inMailPromoView(id)
    }

    override fun inMailPromoAction(id: String?) {
        analytics.inMailPromoAction(id)
    }

    override fun inMailPromoMenuOpenAction(id: String?) {
        analytics.inMailPromoMenuOpenAction(id)
    }

    override fun logAddRegistrationClick() {
        analytics.logAddRegistrationClick()
    }

    override fun regShareSmsChooserShown() {
        analytics.regShareSmsChooserShown()
    }

    override fun regShareEmailChooserShown() {
        analytics.regShareEmailChooserShown()
    }

    override fun onAccountDrawerAvatarClick(accountState: String) {
        analytics.onAccountDrawerAvatarClick(accountState)
    }

    override fun threadEditLogAction(action: String, place: String) {
        analytics.threadEditLogAction(action, place)
    }

    /**
     * currentTime is passed through as the same Long; no unit conversion or clock read happens
     * here.
     */
    override fun onBannerItemClick(
        currentTime: Long,
        hasOffsetSinceShown: Boolean,
        adIndex: String,
        adSourceFromHolder: String,
        adTypeFromHolder: String,
        trackModel: String
    ) {
        // Four String parameters follow one another here, so a swap would still compile. Their
        // order must match the wrapped method.
        analytics.onBannerItemClick(
            currentTime,
            hasOffsetSinceShown,
            adIndex,
            adSourceFromHolder,
            adTypeFromHolder,
            trackModel
        )
    }

    override fun editModeToggleSelection(filterRead: Boolean) {
        analytics.editModeToggleSelection(filterRead)
    }

    override fun markSpamSelectedItemsMessageList(count: Int, metaThreadFolder: String, evaluate: String) {
        analytics.markSpamSelectedItemsMessageList(count, metaThreadFolder, evaluate)
    }

    override fun archiveSelectedMailsMessageList(count: Int, metaThreadFolder: String, evaluate: String) {
        analytics.archiveSelectedMailsMessageList(count, metaThreadFolder, evaluate)
    }

    /**
     * The parameter order differs from the sibling selection methods: count comes last here, not
     * first. The call keeps this order, so aligning it with the siblings would need the same
     * change on the wrapped side.
     */
    override fun markMailsAndUnselectMessageList(metaThreadFolder: String, nameForLogger: String, count: Int) {
        analytics.markMailsAndUnselectMessageList(metaThreadFolder, nameForLogger, count)
    }

    override fun moveSelectedItemsMessageList(count: Int, metaThreadFolder: String, evaluate: String) {
        analytics.moveSelectedItemsMessageList(count, metaThreadFolder, evaluate)
    }

    override fun moveToBinSelectedItemsMessageList(count: Int, metaThreadFolder: String, evaluate: String) {
        analytics.moveToBinSelectedItemsMessageList(count, metaThreadFolder, evaluate)
    }

    override fun deleteSelectedItemsMessageList(count: Int, metaThreadFolder: String, evaluate: String) {
        analytics.deleteSelectedItemsMessageList(count, metaThreadFolder, evaluate)
    }

    override fun onFilterDeleted() {
        analytics.onFilterDeleted()
    }

    /**
     * positionInFlatList is not bounds-checked, and groupedByGlobalFilters may be null. Both go on
     * unchanged.
     */
    override fun onFoldersBecomeVisible(isFromSubscribe: Boolean, groupedByGlobalFilters: String?, positionInFlatList: Int) {
        analytics.onFoldersBecomeVisible(isFromSubscribe, groupedByGlobalFilters, positionInFlatList)
    }

    override fun showAddContactDialog() {
        analytics.showAddContactDialog()
    }

    override fun enableEditModeWithMessageListAnalytic(metaThreadFolder: String) {
        analytics.enableEditModeWithMessageListAnalytic(metaThreadFolder)
    }

    override fun logEnablingEditMode(reason: String, folderIdForAnalytics: String) {
        analytics.logEnablingEditMode(reason, folderIdForAnalytics)
    }

    override fun logDisablingEditMode(reason: String, folderIdForAnalytics: String) {
        analytics.logDisablingEditMode(reason, folderIdForAnalytics)
    }

    override fun saveFilter(isSmartFilter: Boolean, isJustCreated: Boolean) {
        analytics.saveFilter(isSmartFilter, isJustCreated)
    }

    override fun processNextButtonClicked() {
        analytics.processNextButtonClicked()
    }
}
