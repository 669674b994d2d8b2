package ru.pelraro.analytics

// Forwards each analytics call to the wrapped MailAnalytics instance.
class MailAppAnalyticsImpl(private val analytics: MailAnalytics) : MailAppAnalytics {

    override fun sendOpenDisclaimerDialogViewAnalyticEvent() =
        analytics.sendOpenDisclaimerDialogViewAnalyticEvent()

    override fun smsLibverifyAction() = analytics.smsLibverifyAction()

    /**
     * A null state is forwarded as null. No parameter in this class is checked or defaulted, so
     * String? arguments may reach the wrapped call as null.
     */
    override fun contactAccessViewResolutionState(state: String?) =
        analytics.contactAccessViewResolutionState(state)

    override fun storageAccessViewResolutionState(state: String?) =
        analytics.storageAccessViewResolutionState(state)

    /**
     * The Facebook and Flurry interstitial methods share signatures. Each one forwards only to the
     * same-provider method on the wrapped instance.
     */
    override fun adInterstitialErrorFacebook(adType: String?, error: String?) =
        analytics.adInterstitialErrorFacebook(adType, error)

    override fun adInterstitialClickFacebook(adType: String?) =
        analytics.adInterstitialClickFacebook(adType)

    override fun adInterstitialViewFacebook(adType: String?) =
        analytics.adInterstitialViewFacebook(adType)

    override fun adInterstitialErrorFlurry(adType: String?, error: String?) =
        analytics.adInterstitialErrorFlurry(adType, error)

    override fun adInterstitialClickFlurry(adType: String?) =
        analytics.adInterstitialClickFlurry(adType)

    override fun adInterstitialViewFlurry(adType: String?) =
        analytics.adInterstitialViewFlurry(adType)

    override fun sendPermissionsInstructionFakeClick() =
        analytics.sendPermissionsInstructionFakeClick()

    override fun onShowPhonePermissionRequestView() = analytics.onShowPhonePermissionRequestView()

    override fun onPhonePermissionRequest(action: String) =
        analytics.onPhonePermissionRequest(action)

    override fun onPhonePermissionResult(action: String) = analytics.onPhonePermissionResult(action)

    override fun permissionsRequiredView() = analytics.permissionsRequiredView()

    override fun permissionsRequiredActionEnabled() = analytics.permissionsRequiredActionEnabled()

    override fun permissionReqInstrAction(action: String?) =
        analytics.permissionReqInstrAction(action)

    override fun adCaseState(adCase: String?, state: String?, source: String?) =
        analytics.adCaseState(adCase, state, source)

    override fun messageListState(isUnread: Boolean, isThreaded: Boolean) =
        analytics.messageListState(isUnread, isThreaded)

    override fun cloudFixButton(button: String?, isEnabled: Boolean) =
        analytics.cloudFixButton(button, isEnabled)

    override fun loginActionRestorePassword(
        hasPhone: Boolean,
        hasEmail: Boolean,
        step: String
    ) = analytics.loginActionRestorePassword(hasPhone, hasEmail, step)

    override fun oneTimeCodeActionClick() = analytics.oneTimeCodeActionClick()

    override fun authNavigationBackAction(step: String, type: String) =
        analytics.authNavigationBackAction(step, type)

    override fun loginActionImmediateCodeAuth() = analytics.loginActionImmediateCodeAuth()

    /**
     * This overload and the one-argument overload below each forward to their own counterpart.
     * Merging them through a default isRestore value would call a different method on the wrapped
     * instance.
     */
    override fun loginActionSignIn(step: String, isRestore: Boolean) =
        analytics.loginActionSignIn(step, isRestore)

    override fun loginActionSignIn(step: String) = analytics.loginActionSignIn(step)

    override fun loginActionMissclick(step: String) = analytics.loginActionMissclick(step)

    override fun createMailAccActionClick(step: String) = analytics.createMailAccActionClick(step)

    override fun loginError(error: String, step: String) = analytics.loginError(error, step)

    override fun loginMyComView() = analytics.loginMyComView()

    override fun loginMyComErrorInvalidCode() = analytics.loginMyComErrorInvalidCode()

    override fun loginMyComAction(action: String) = analytics.loginMyComAction(action)

    override fun loginActionOAuthLogin(type: String) = analytics.loginActionOAuthLogin(type)

    /**
     * The four arguments keep their order. domain, authType and failType are all String, so a swap
     * would still compile.
     */
    override fun authFailedAction(
        isRestore: Boolean,
        domain: String,
        authType: String,
        failType: String
    ) = analytics.authFailedAction(isRestore, domain, authType, failType)

    /**
     * Of the seven arguments, isRestore and moreThanOne are String, not Boolean, and five of them
     * are String in a row. They are forwarded by position, so any reordering compiles and silently
     * mislabels the event.
     */
    override fun authDoneAction(
        isNewAccount: Boolean,
        restoreType: String,
        isRestore: String,
        moreThanOne: String,
        source: String?,
        domain: String,
        authType: String
    ) = analytics.authDoneAction(
        isNewAccount,
        restoreType,
        isRestore,
        moreThanOne,
        source,
        domain,
        authType
    )

    override fun onAgreementDialogShown() = analytics.onAgreementDialogShown()

    override fun sendBonusTermOfAgreementClicked() = analytics.sendBonusTermOfAgreementClicked()

    override fun sendBonusSeeDiscountsButtonClickedAction() =
        analytics.sendBonusSeeDiscountsButtonClickedAction()

    override fun sendBonusWelcomeScreenOpenedAction() =
        analytics.sendBonusWelcomeScreenOpenedAction()

    override fun sendBonusPromoViewClickedAnalytic() = analytics.sendBonusPromoViewClickedAnalytic()

    override fun sendBonusPromoViewShownAnalytic() = analytics.sendBonusPromoViewShownAnalytic()

    override fun sendBonusOfflineOpenedAnalytic(isOffline: Boolean) =
        analytics.sendBonusOfflineOpenedAnalytic(isOffline)

    override fun sendBonusRetryButtonClickedAnalytic() =
        analytics.sendBonusRetryButtonClickedAnalytic()

    override fun sendBonusNoInternetErrorAnalytic() = analytics.sendBonusNoInternetErrorAnalytic()

    override fun sendBonusNoDiscountsErrorAnalytic() =
        analytics.sendBonusNoDiscountsErrorAnalytic()

    override fun sendBonusCardClickedAnalytic(account: String, partner: String) =
        analytics.sendBonusCardClickedAnalytic(account, partner)

    /**
     * discountCount is forwarded as is, including zero for an empty list.
     */
    override fun sendBonusDiscountsListIsShown(account: String, discountCount: Int) =
        analytics.sendBonusDiscountsListIsShown(account, discountCount)

    /**
     * The arguments here are partner then account, the reverse of sendBonusCardClickedAnalytic.
     * Both are String, so swapping them still compiles but sends the values in the wrong slots.
     */
    override fun sendBonusCardBackButtonClickedAnalytic(partner: String, account: String) =
        analytics.sendBonusCardBackButtonClickedAnalytic(partner, account)

    override fun sendBonusCrossClickedAnalytic(location: String) =
        analytics.sendBonusCrossClickedAnalytic(location)

    override fun sendBonusActivityOpenedAnalytics(from: String) =
        analytics.sendBonusActivityOpenedAnalytics(from)

    override fun messageUndoAction(action: String) = analytics.messageUndoAction(action)

    override fun messageListUndoAction(action: String) = analytics.messageListUndoAction(action)

    override fun chooseImageCompressionAction(scaleSize: String) =
        analytics.chooseImageCompressionAction(scaleSize)

    override fun rateAppResult(result: String) = analytics.rateAppResult(result)

    override fun rateAppView() = analytics.rateAppView()

    override fun outdateSendingConfirmationAction(action: String) =
        analytics.outdateSendingConfirmationAction(action)

    override fun licenseAgreementPrompt(action: String) = analytics.licenseAgreementPrompt(action)

    /**
     * The first-action and second-action methods have identical signatures. Each one must keep
     * forwarding to its own name, because the types cannot catch a crossed pair.
     */
    override fun messageListPanelSecondAction(
        panelName: String,
        location: String,
        isSelected: Boolean
    ) = analytics.messageListPanelSecondAction(panelName, location, isSelected)

    override fun messageListPanelFirstAction(
        panelName: String,
        location: String,
        isSelected: Boolean
    ) = analytics.messageListPanelFirstAction(panelName, location, isSelected)

    override fun licenseAgreementAccept(contact: String) = analytics.licenseAgreementAccept(contact)

    override fun licenseAgreement(action: String) = analytics.licenseAgreement(action)

    override fun folderSelectDialogAction(folder: String) = analytics.folderSelectDialogAction(folder)

    override fun signOutAction() = analytics.signOutAction()

    override fun settingsFoldersError(errorClassName: String) =
        analytics.settingsFoldersError(errorClassName)

    override fun settingsFiltersError(errorClassName: String) =
        analytics.settingsFiltersError(errorClassName)

    override fun bottomAppBarSendFabClickedAnalytics() =
        analytics.bottomAppBarSendFabClickedAnalytics()

    override fun bottomAppBarSendFoldersAnalyticInvoke(from: String) =
        analytics.bottomAppBarSendFoldersAnalyticInvoke(from)

    override fun bottomAppBarSendAccountAnalyticInvoke(from: String) =
        analytics.bottomAppBarSendAccountAnalyticInvoke(from)

    override fun bottomAppBarLongClickAccount() = analytics.bottomAppBarLongClickAccount()

    override fun bottomAppBarSendSwipeAccountAnalytic(side: String) =
        analytics.bottomAppBarSendSwipeAccountAnalytic(side)

    override fun storageAccessNotShown() = analytics.storageAccessNotShown()

    override fun contactAccessViewNotShown() = analytics.contactAccessViewNotShown()

    override fun logNewRegistrationClick() = analytics.logNewRegistrationClick()

    override fun welcomeView() = analytics.welcomeView()

    override fun messageInThreadAction(messageId: String, action: String, account: String) =
        analytics.messageInThreadAction(messageId, action, account)

    override fun threadMessagesView(isThreaded: Boolean) = analytics.threadMessagesView(isThreaded)

    override fun outdateSendingConfirmationView() = analytics.outdateSendingConfirmationView()

    override fun onAgreementPromptDialogShown() = analytics.onAgreementPromptDialogShown()

    override fun sendBonusHasBeenPromotedInToolbarAnalytic() =
        analytics.sendBonusHasBeenPromotedInToolbarAnalytic()

    override fun onMenuOpenedStatistics(isOpened: Boolean) =
        analytics.onMenuOpenedStatistics(isOpened)

    override fun messageListView(isThreadMode: Boolean, folderName: String) =
        analytics.messageListView(isThreadMode, folderName)

    override fun messageListViewWithThread(
        isUnread: Boolean,
        isThreaded: Boolean,
        folderName: String
    ) = analytics.messageListViewWithThread(isUnread, isThreaded, folderName)

    override fun moneyTransferCompose(action: String, messageType: String) =
        analytics.moneyTransferCompose(action, messageType)

    override fun contactsView() = analytics.contactsView()

    override fun multiSelectTutorialAction(actionName: String) =
        analytics.multiSelectTutorialAction(actionName)

    override fun leelooDesignPromoView() = analytics.leelooDesignPromoView()

    /**
     * All five arguments are String and forwarded by position. The close-button variant below
     * takes the same order, so the two must change together.
     */
    override fun onMailsListPayButtonClicked(
        account: String,
        messageId: String,
        skin: String,
        merchant: String,
        status: String
    ) = analytics.onMailsListPayButtonClicked(account, messageId, skin, merchant, status)

    override fun onMailsListCloseButtonClicked(
        account: String,
        messageId: String,
        skin: String,
        merchant: String,
        status: String
    ) = analytics.onMailsListCloseButtonClicked(account, messageId, skin, merchant, status)

    override fun sendThemeEnabled(isEnabled: Boolean) = analytics.sendThemeEnabled(isEnabled)

    override fun onThemeSelected(theme: String) = analytics.onThemeSelected(theme)

    override fun onFolderClick(folderName: String) = analytics.onFolderClick(folderName)

    /**
     * The nine arguments are forwarded by position, and six adjacent String ones cannot be told
     * apart by the compiler. currentMailIdOrEmpty is passed on as given, so an empty id reaches
     * the wrapped call unchanged.
     */
    override fun onMessageShowed(
        isThreaded: Boolean,
        isOpened: Boolean,
        trustedUrlName: String,
        currentMailIdOrEmpty: String,
        currentAccount: String,
        mailFolderCategory: String,
        mailCategory: String,
        currentMessageCategory: String,
        isAttached: Boolean
    ) = analytics.onMessageShowed(
        isThreaded,
        isOpened,
        trustedUrlName,
        currentMailIdOrEmpty,
        currentAccount,
        mailFolderCategory,
        mailCategory,
        currentMessageCategory,
        isAttached
    )

    override fun pinEnterResultFailed() = analytics.pinEnterResultFailed()

    override fun pinEnterResultSuccess() = analytics.pinEnterResultSuccess()

    override fun sendAnalyticOnShownScreen() = analytics.sendAnalyticOnShownScreen()

    override fun sendAnalyticStartRegScreen() = analytics.sendAnalyticStartRegScreen()

    override fun sendAnalyticStartAuthScreen() = analytics.sendAnalyticStartAuthScreen()

    override fun sendAnalyticOnClickByImage() = analytics.sendAnalyticOnClickByImage()

    override fun sendLoginEditStarted() = analytics.sendLoginEditStarted()

    override fun imageClickedAnalytic() = analytics.imageClickedAnalytic()

    override fun logMailClick() = analytics.logMailClick()

    override fun logoListClick(service: String) = analytics.logoListClick(service)

    /**
     * callerPackageName is passed on unmodified, with no check that it names an installed package.
     */
    override fun mrSdkAuthView(callerPackageName: String) = analytics.mrSdkAuthView(callerPackageName)

    override fun mrSdkAuthGetAccount(callerPackageName: String) =
        analytics.mrSdkAuthGetAccount(callerPackageName)

    override fun mrSdkAuthGetAccountStatus(callerPackageName: String, status: String) =
        analytics.mrSdkAuthGetAccountStatus(callerPackageName, status)

    override fun mrSdkAuthLoginQuiet(callerPackageName: String) =
        analytics.mrSdkAuthLoginQuiet(callerPackageName)

    override fun mrSdkAuthLoginQuietStatus(callerPackageName: String, status: String) =
        analytics.mrSdkAuthLoginQuietStatus(callerPackageName, status)

    override fun qrWebLoginFeatureDisabled() = analytics.qrWebLoginFeatureDisabled()

    override fun qrWebLoginNoAccountsPopupShown() = analytics.qrWebLoginNoAccountsPopupShown()

    override fun qrWebLoginNoAccountsPopupLearnMoreClicked() =
        analytics.qrWebLoginNoAccountsPopupLearnMoreClicked()

    override fun qrWebLoginChooseAccountShown(step: String) =
        analytics.qrWebLoginChooseAccountShown(step)

    override fun qrWebLoginChooseAccountSelected(step: String) =
        analytics.qrWebLoginChooseAccountSelected(step)

    override fun qrWebLoginChooseAccountClosed(step: String) =
        analytics.qrWebLoginChooseAccountClosed(step)
}
