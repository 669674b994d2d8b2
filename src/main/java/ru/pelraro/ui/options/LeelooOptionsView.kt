/*
 * Builds the rows of an account options drawer on top of OptionsView. Each add method makes one
 * item through OptionItemInfoFactoryCreator, wraps it in a section and appends that section to the
 * OptionsAdapter. Gated sections are also kept in fields and passed to updateSectionVisibility,
 * which combines a MailFeature check from the data manager's feature checker with a
 * DualModeService check from ServiceModeResolver and reports the section to the shared
 * SectionHolder. applyFeatureAvailability repeats those checks for the stored sections, and the
 * host pairs onViewCreated with onDestroyView. Clicks start a settings activity, open a portal app
 * or resolve a URL through the Navigator.
 */
package ru.pelraro.ui.options

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.logic.portal.DualModeService
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.portal.dual.ServiceModeResolver
import ru.pelraro.portal.kit.PortalKitHelper
import ru.pelraro.ui.TodoUtils
import ru.pelraro.ui.fragments.adapter.AccountSettingsSection
import ru.pelraro.ui.fragments.adapter.FolderListSection
import ru.pelraro.ui.fragments.adapter.OptionDivider
import ru.pelraro.ui.fragments.adapter.OptionDividerSection
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter
import ru.pelraro.ui.fragments.adapter.SecurityOptionSection
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.ui.fragments.settings.DeveloperSettingsActivity
import ru.pelraro.ui.fragments.settings.appearance.AppearanceSettingsActivity
import ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity
import ru.pelraro.ui.fragments.settings.information.InformationSettingsActivity
import ru.pelraro.ui.fragments.settings.mailbox.MailSettingsActivity
import ru.pelraro.ui.fragments.settings.personaldata.PersonalDataSettingsActivity
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsActivity
import ru.pelraro.utils.Locator

/**
 * The activity is used to build every section and to start every Intent, while context serves the
 * factories, analytics, the configuration lookup and CallsActivity.start.
 */
class LeelooOptionsView(
    context: Context,
    activity: Activity,
    dataManager: DataManager,
    private val sectionHolder: SectionHolder,
    private val serviceModeResolver: ServiceModeResolver
) : OptionsView(context, activity, dataManager) {

    /**
     * Read once when the view is constructed. The online bonus, calendar, covid and clean master
     * click handlers take their URLs from this object.
     */
    private val configuration = ConfigurationRepository.from(context).configuration

    /**
     * Each section field stays null until its add method runs. updateSectionVisibility does
     * nothing for a null section, so applyFeatureAvailability called before the rows are added
     * leaves those rows alone.
     */
    private var covidSection: FolderListSection? = null

    private var onlineBonusSection: FolderListSection? = null

    private var calendarSection: FolderListSection? = null

    private var videoCallsSection: FolderListSection? = null

    /**
     * Assigned by addDocumentsSection and checked against finesFeature, both there and in
     * applyFeatureAvailability.
     */
    private var finesSection: FolderListSection? = null

    private var cleanMasterSection: FolderListSection? = null

    private var documentsSection: FolderListSection? = null

    private var securitySection: FolderListSection? = null

    private var todoSection: FolderListSection? = null

    /**
     * The parent runs first. Then each stored section is checked again with the same feature and
     * service pair its add method used. Changing a section's gate therefore means editing both
     * places, or the first build and later context changes will disagree. Online bonus, covid,
     * security and the fines section have no service check.
     */
    override fun applyFeatureAvailability(context: MailboxContext) {
        super.applyFeatureAvailability(context)
        updateSectionVisibility(videoCallsSection, MailFeature.callsAccountMenuFeature, DualModeService.VIDEOCALLS)
        updateSectionVisibility(cleanMasterSection, MailFeature.manageSubscriptionFeature, DualModeService.SUBSCRIPTIONS)
        updateSectionVisibility(onlineBonusSection, MailFeature.onlineBonusFeature)
        updateSectionVisibility(covidSection, MailFeature.covidFeature)
        updateSectionVisibility(calendarSection, MailFeature.calendarFeature, DualModeService.CALENDAR)
        updateSectionVisibility(securitySection, MailFeature.securitySettingsFeature)
        updateSectionVisibility(documentsSection, MailFeature.paymentCenterInAccountMenuFeature)
        updateSectionVisibility(finesSection, MailFeature.finesFeature)
        updateSectionVisibility(todoSection, MailFeature.todoCenterFeature, DualModeService.TODO)
    }

    /**
     * The header is not used. The application settings row is appended as a plain
     * SecurityOptionSection with no visibility check.
     */
    override fun bindSettingsButton(header: View, optionsAdapter: OptionsAdapter) {
        optionsAdapter.addSection(
            SectionedListAdapter.Section(
                SecurityOptionSection(
                    activity,
                    OptionItemInfoFactoryCreator.create(context).createApplicationSettingsItem { openApplicationSettings() }
                )
            )
        )
    }

    /**
     * The drawer's lifecycle: the header holds the restore key button, which follows the mailbox
     * context while the view exists.
     */
    fun bindHeader(header: View) {
        findRestoreKeyButton(header)
    }

    /**
     * Paired with onDestroyView, which unregisters the listener registered here.
     */
    fun onViewCreated() {
        registerContextListener()
    }

    fun onResume() {
        refresh()
    }

    fun onDestroyView() {
        unregisterContextListener()
    }

    /**
     * The drawer adds its rows group by group, in row order; each group is made of the sections
     * below. The assistant, cloud, folder and message groups have no rows of this view (the
     * assistant and the cloud have their own section views).
     */
    fun addPrimaryOptions(optionAdapter: OptionsAdapter) {
        addAddressBookItem(optionAdapter)
    }

    fun addServiceOptions(optionAdapter: OptionsAdapter) {
        addCalendarSection(optionAdapter)
        addTodoSection(optionAdapter)
        addVideoCallsSection(optionAdapter)
    }

    fun addAssistantOptions(optionAdapter: OptionsAdapter) {
    }

    fun addCloudOptions(optionAdapter: OptionsAdapter) {
    }

    fun addBonusOptions(optionAdapter: OptionsAdapter) {
        addOnlineBonusSection(optionAdapter)
    }

    fun addPaymentOptions(optionAdapter: OptionsAdapter) {
        addDocumentsSection(optionAdapter)
    }

    fun addAccountSettingsOptions(optionAdapter: OptionsAdapter) {
        addPersonalDataItem(optionAdapter)
    }

    fun addAccountManagementOptions(optionAdapter: OptionsAdapter) {
        addSecuritySection(optionAdapter)
    }

    fun addNotificationOptions(optionAdapter: OptionsAdapter) {
        addMailSettingsItem(optionAdapter)
    }

    fun addFolderOptions(optionAdapter: OptionsAdapter) {
    }

    fun addMessageOptions(optionAdapter: OptionsAdapter) {
    }

    fun addAdvancedMailOptions(optionAdapter: OptionsAdapter) {
        addAppearanceItem(optionAdapter)
    }

    /**
     * Clean master is added before covid, and each has its own gate.
     */
    fun addRecommendationOptions(optionAdapter: OptionsAdapter) {
        addCleanMasterSection(optionAdapter)
        addCovidSection(optionAdapter)
    }

    fun addFeedbackOptions(optionAdapter: OptionsAdapter) {
        addFeedbackSection(optionAdapter)
    }

    fun addAppInfoOptions(optionAdapter: OptionsAdapter) {
        addInformationItem(optionAdapter)
    }

    /**
     * Appended whenever it is called, with no feature or service check. Any gating is up to the
     * caller.
     */
    fun addDeveloperSettingsItem(optionsAdapter: OptionsAdapter) {
        optionsAdapter.addSection(
            SectionedListAdapter.Section(
                SecurityOptionSection(
                    activity,
                    OptionItemInfoFactoryCreator.create(context).createDeveloperSettingsItem { openDeveloperSettings() }
                )
            )
        )
    }

    private fun openDeveloperSettings() {
        activity.startActivity(Intent(activity, DeveloperSettingsActivity::class.java))
    }

    /**
     * Analytics receives the promo state before onSettingsOpened runs, so the event records the
     * state as it was before this opening.
     */
    private fun openApplicationSettings() {
        MailAppDependencies.analytics(context).openSettingsAction(promoManager.settingsPromoState)
        promoManager.onSettingsOpened()
        activity.startActivity(Intent(activity, ApplicationSettingsActivity::class.java))
    }

    /**
     * The section is checked right after it is added, so its first state matches the current
     * feature flags without waiting for a context change. A click sends analytics first, then
     * navigates.
     */
    fun addOnlineBonusSection(optionAdapter: OptionsAdapter) {
        val onlineBonusItem = OptionItemInfoFactoryCreator.create(context).createOnlineBonusItem { MailAppDependencies.analytics(context).sendOnlineBonusClickAnalytics(); openNavigatorUrl(configuration.onlineBonusUrl) }
        onlineBonusSection = AccountSettingsSection(activity, listOf(
            onlineBonusItem
        ))
        optionAdapter.addSection(SectionedListAdapter.Section(onlineBonusSection))
        updateSectionVisibility(onlineBonusSection, MailFeature.onlineBonusFeature)
    }

    /**
     * The calendar row takes its URL from calendarTodoConfig, not from a calendar-only setting,
     * and it is gated by both calendarFeature and the CALENDAR service.
     */
    fun addCalendarSection(optionAdapter: OptionsAdapter) {
        val calendarItem = OptionItemInfoFactoryCreator.create(context).createCalendarItem {
            MailAppDependencies.analytics(context).sendCalendarClickAnalytics(); openNavigatorUrl(configuration.calendarTodoConfig.url)
        }
        calendarSection = AccountSettingsSection(activity, listOf(
            calendarItem
        ))
        optionAdapter.addSection(SectionedListAdapter.Section(calendarSection))
        updateSectionVisibility(calendarSection, MailFeature.calendarFeature, DualModeService.CALENDAR)
    }

    /**
     * The click logs the menu event and then starts CallsActivity from the application-level
     * context rather than the activity.
     */
    fun addVideoCallsSection(optionAdapter: OptionsAdapter) {
        val videoCallsItem = OptionItemInfoFactoryCreator.create(context).createVideoCallsItem {
            MailAppDependencies.analytics(context).onVideocallsInMenuClicked()
            CallsActivity.start(context)
        }
        videoCallsSection = AccountSettingsSection(activity, listOf(
            videoCallsItem
        ))
        optionAdapter.addSection(SectionedListAdapter.Section(videoCallsSection))
        updateSectionVisibility(videoCallsSection, MailFeature.callsAccountMenuFeature, DualModeService.VIDEOCALLS)
    }

    fun addCovidSection(optionAdapter: OptionsAdapter) {
        val covidItem = OptionItemInfoFactoryCreator.create(context).createCovidItem { MailAppDependencies.analytics(context).sendCovidClickAnalytics(); openNavigatorUrl(configuration.covidUrl) }
        covidSection = AccountSettingsSection(activity, listOf(
            covidItem
        ))
        optionAdapter.addSection(SectionedListAdapter.Section(covidSection))
        updateSectionVisibility(covidSection, MailFeature.covidFeature)
    }

    /**
     * Unlike the other URL rows, a click sends no analytics. The row is gated by
     * manageSubscriptionFeature and the SUBSCRIPTIONS service.
     */
    fun addCleanMasterSection(optionAdapter: OptionsAdapter) {
        val cleanMasterItem = OptionItemInfoFactoryCreator.create(context).createCleanMasterItem {
            openNavigatorUrl(configuration.cleanMasterUrl)
        }
        cleanMasterSection = AccountSettingsSection(activity, listOf(
            cleanMasterItem
        ))
        optionAdapter.addSection(SectionedListAdapter.Section(cleanMasterSection))
        updateSectionVisibility(cleanMasterSection, MailFeature.manageSubscriptionFeature, DualModeService.SUBSCRIPTIONS)
    }

    /**
     * The item's click calls refreshRestoreKey, which only starts SecuritySettingsActivity. The
     * section goes into securitySection so applyFeatureAvailability can check it again.
     */
    fun addSecuritySection(optionAdapter: OptionsAdapter) {
        val securityItem = OptionItemInfoFactoryCreator.create(context).createSecurityItem {
            refreshRestoreKey()
        }
        securitySection = SecurityOptionSection(activity, securityItem)
        optionAdapter.addSection(SectionedListAdapter.Section(securitySection))
        updateSectionVisibility(securitySection, MailFeature.securitySettingsFeature)
    }

    /**
     * The divider is appended first, and then each lambda runs in argument order. For example,
     * with 5 sections before the call, the divider makes 6, so firstIndex is 6. If the lambdas add
     * two sections, indexes 6 and 7 are inspected. With no lambdas, or lambdas that add nothing,
     * the range is empty.
     */
    fun addDividerSection(optionAdapter: OptionsAdapter, titleRes: Int, vararg addSections: () -> Unit) {
        val optionDividerSection = OptionDividerSection(activity,
            OptionDivider(activity.getString(titleRes)))
        optionAdapter.addSection(SectionedListAdapter.Section(optionDividerSection))
        // A lambda may add no section or several, so the sections after the divider are counted
        val firstIndex = optionAdapter.count
        addSections.forEach {
            it.invoke()
        }
        // The divider follows the state of the sections that were just added after it
        for (i in (firstIndex until optionAdapter.count)) {
            // Each section added by the lambdas must be an AccountSettingsSection, because it is
            // cast here.
            val accountSettingsSection = optionAdapter.getAdapter(i) as AccountSettingsSection
            if (accountSettingsSection.isEnabled) {
                // The first enabled section ends the scan, so later sections are not inspected.
                sectionHolder.removeSection(optionDividerSection)
                return
            }
        }
        // Reached only when no section after the divider was enabled, which includes the case
        // where none was added.
        sectionHolder.updateSection(optionDividerSection)
    }

    /**
     * The URL comes from a string resource, not from the configuration. Navigation is started
     * before the analytics call, the reverse of the online bonus and covid rows. The section is
     * stored in finesSection.
     */
    fun addDocumentsSection(optionAdapter: OptionsAdapter) {
        finesSection = AccountSettingsSection(activity, listOf(
            OptionItemInfoFactoryCreator.create(context).createDocumentsItem {
                openNavigatorUrl(context.getString(R.string.add_documents_url))
                MailAppDependencies.analytics(context).sendFinesClickAnalytics()
            }
        ))
        optionAdapter.addSection(SectionedListAdapter.Section(finesSection))
        updateSectionVisibility(finesSection, MailFeature.finesFeature)
    }

    fun addTodoSection(optionAdapter: OptionsAdapter) {
        todoSection = AccountSettingsSection(activity, listOf(
            OptionItemInfoFactoryCreator.create(context).createTodoItem {
                TodoUtils.openTodo(activity)
                MailAppDependencies.analytics(context).clickTodoMenuItem()
            }
        ))
        optionAdapter.addSection(SectionedListAdapter.Section(todoSection))
        updateSectionVisibility(todoSection, MailFeature.todoCenterFeature, DualModeService.TODO)
    }

    /**
     * The personal data, appearance, mail settings and information rows get no visibility check,
     * so they show as soon as they are added.
     */
    fun addPersonalDataItem(optionAdapter: OptionsAdapter) {
        val personalDataSection = SecurityOptionSection(
            activity,
            OptionItemInfoFactoryCreator.create(context).createPersonalDataItem { openPersonalDataSettings() }
        )
        optionAdapter.addSection(SectionedListAdapter.Section(personalDataSection))
    }

    fun addAddressBookItem(optionAdapter: OptionsAdapter) {
        val addressBookSection = SecurityOptionSection(
            activity,
            OptionItemInfoFactoryCreator.create(context).createAddressBookItem { openAddressBook() }
        )
        optionAdapter.addSection(SectionedListAdapter.Section(addressBookSection))
        // Only serviceMode is named, so the feature stays null and passes. Only
        // ServiceModeResolver's answer for ADDRESS_BOOK counts.
        updateSectionVisibility(addressBookSection, serviceMode = DualModeService.ADDRESS_BOOK)
    }

    fun addAppearanceItem(optionAdapter: OptionsAdapter) {
        val appearanceSection = SecurityOptionSection(
            activity,
            OptionItemInfoFactoryCreator.create(context).createAppearanceItem { openAppearanceSettings() }
        )
        optionAdapter.addSection(SectionedListAdapter.Section(appearanceSection))
    }

    /**
     * This row uses an AccountSettingsSection, while its neighbours use SecurityOptionSection.
     */
    fun addInformationItem(optionAdapter: OptionsAdapter) {
        val informationSection = AccountSettingsSection(
            activity,
            listOf(OptionItemInfoFactoryCreator.create(context).createInformationItem { openInformationSettings() })
        )
        optionAdapter.addSection(SectionedListAdapter.Section(informationSection))
    }

    private fun openPersonalDataSettings() {
        activity.startActivity(Intent(activity, PersonalDataSettingsActivity::class.java))
    }

    private fun openAddressBook() {
        // The address book opens as a portal app by the fixed identifier shown, not by an activity
        // of this app.
        PortalKitHelper.openSingleApp(activity, "AddressBook")
    }

    private fun openAppearanceSettings() {
        activity.startActivity(Intent(activity, AppearanceSettingsActivity::class.java))
    }

    private fun openInformationSettings() {
        activity.startActivity(Intent(activity, InformationSettingsActivity::class.java))
    }

    fun addMailSettingsItem(optionAdapter: OptionsAdapter) {
        optionAdapter.addSection(
            SectionedListAdapter.Section(
                SecurityOptionSection(
                    activity,
                    OptionItemInfoFactoryCreator.create(context).createMailSettingsItem { openMailSettings() }
                )
            )
        )
    }

    private fun openMailSettings() {
        activity.startActivity(Intent(activity, MailSettingsActivity::class.java))
    }

    /**
     * An executor bound to the activity carries the active login in its extras under
     * account_login. The Navigator is looked up through Locator, and its result is observed on the
     * main thread by a PendingActionObserver that acts through that executor. An active login is
     * required: if it is null, the !! throws before navigation starts.
     */
    private fun openNavigatorUrl(url: String) {
        val contextExecutor = ActivityContextExecutor(activity)
        contextExecutor.extras.putString("account_login", dataManager.activeLogin!!)
        Locator.from(context).locate(Navigator::class.java).navigate(url).observe(Schedulers.mainThread(), PendingActionObserver(contextExecutor));
    }

    /**
     * Public, and also called by the security row's click. It only starts
     * SecuritySettingsActivity.
     */
    fun refreshRestoreKey() {
        activity.startActivity(Intent(activity, SecuritySettingsActivity::class.java))
    }

    /**
     * A null section is a no-op. A null feature or null serviceMode counts as passing, so a call
     * with neither always takes the first branch. For example, if calendarFeature is enabled but
     * the resolver rejects CALENDAR, the combined check is false and the section goes to
     * updateSection.
     */
    private fun updateSectionVisibility(
        accountSettingsSection: FolderListSection?,
        feature: MailFeature<Context>? = null,
        serviceMode: DualModeService? = null
    ) {
        accountSettingsSection?.let { accountSettings ->
            if (isFeatureEnabled(feature) && isServiceEnabled(serviceMode)) {
                sectionHolder.removeSection(accountSettings)
            } else {
                sectionHolder.updateSection(accountSettings)
            }
        }
    }

    /**
     * With a null feature the check stops at the null test, and the feature checker is not called.
     */
    private fun isFeatureEnabled(feature: MailFeature<Context>?) =
            feature == null || dataManager.featureChecker.isEnabled(feature, context)

    /**
     * With a null serviceMode the resolver is never asked.
     */
    private fun isServiceEnabled(serviceMode: DualModeService?) =
        serviceMode == null || serviceModeResolver.accepts(serviceMode)
}
