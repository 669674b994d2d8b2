/*
 * Builds an account drawer that moves between bottom-sheet states: a ListView with a header for
 * choosing accounts, above a sectioned list of options. The section views are created in onAttach,
 * and onCreateView then wires them to one shared OptionsAdapter, either directly through
 * optionsView or through optionalSectionHolder, which appends sections to that adapter and
 * switches them on or off. onResume and refresh reload the chooser and the options, list taps run
 * the tapped item's click action, and the navigation callbacks either hide the sheet or restart
 * the task through ClearTaskActivity. The views are built in onAttach and used in onCreateView, so
 * attach must come before view creation.
 */
package ru.pelraro.ui.fragments.mailbox

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ListView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.design.DesignManager
import ru.pelraro.logic.promo.PromoManager
import ru.pelraro.portal.PortalManager
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.ClearTaskActivity
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.ViewNavigator
import ru.pelraro.ui.account.AccountChooserView
import ru.pelraro.ui.account.LeelooAccountChooserView
import ru.pelraro.ui.bonus.BonusSectionView
import ru.pelraro.ui.cloud.CloudSectionView
import ru.pelraro.ui.fragments.AbstractDialogAccessFragment
import ru.pelraro.ui.fragments.adapter.LeelooSignOutOptionSection
import ru.pelraro.ui.fragments.adapter.OptionSection
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter
import ru.pelraro.ui.options.LeelooOptionsView
import ru.pelraro.ui.paymentsection.PaymentsSectionView
import ru.pelraro.ui.portal.promo.PortalOptionView
import ru.pelraro.marusia.MarusiaView
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.utils.Locator

/**
 * The fragment is passed as this@AccountsDrawer to several section views, so they can call back
 * into it through these interfaces, for example to hide the drawer or restart the task.
 */
class AccountsDrawer : AbstractDialogAccessFragment(), AdapterView.OnItemClickListener, ViewNavigator,
        BonusSectionView.SectionScroller {
    /**
     * Assigned in onCreateView. The holder's addSection, enableSection and disableSection all use
     * it, so calling them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var optionsAdapter: OptionsAdapter
    private lateinit var dataManager: CommonDataManager
    private var accountSelectionListener: AccountSelectionListener? = null
    private var navDrawerResolver: NavDrawerResolver? = null

    //region Views
    private lateinit var accountSettingsList: ListView
    /**
     * Created eagerly rather than lateinit because optionsView receives it in onAttach, before the
     * adapter it forwards to exists.
     */
    private val optionalSectionHolder = OptionalSectionHolderImpl()
    private lateinit var accountChooserView: AccountChooserView
    private lateinit var portalOptionView: PortalOptionView
    private lateinit var bonusSectionView: BonusSectionView
    private lateinit var cloudSectionView: CloudSectionView
    private lateinit var paymentsSectionView: PaymentsSectionView
    private lateinit var optionsView: LeelooOptionsView
    private lateinit var marusiaView: MarusiaView
    //endregion
    private lateinit var accountsAnalytic: AccountsAnalytic

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Both casts must succeed. If either fails, the exception is rethrown with a message that
        // names both required interfaces, so an unsuitable activity is rejected at attach time.
        try {
            accountSelectionListener = activity as AccountSelectionListener
            navDrawerResolver = activity as NavDrawerResolver
        } catch (e: ClassCastException) {
            throw ClassCastException(
                    "$activity must implement both ${AccountSelectionListener::class.java.simpleName} and ${NavDrawerResolver::class.java.simpleName}"
            )
        }

        // Inside this block a plain this is the application context and this@AccountsDrawer is the
        // fragment, so each constructor gets whichever of the two it is passed.
        with(activity.applicationContext) {
            val designManager = Locator.from(this).locate(DesignManager::class.java)
            val portalManager = Locator.from(this).locate(PortalManager::class.java)
            dataManager = CommonDataManager.from(activity)

            // The !! assertions cannot fail here, because the casts above have just assigned both
            // listeners.
            accountChooserView = LeelooAccountChooserView(
                    this,
                    this@AccountsDrawer,
                    requireActivity(),
                    presenterFactory,
                    accountSelectionListener!!,
                    this@AccountsDrawer,
                    navDrawerResolver!!,
                    designManager
            )
            portalOptionView = PortalOptionView(requireActivity(), presenterFactory)
            bonusSectionView = BonusSectionView(
                    presenterFactory,
                    this,
                    requireActivity(),
                    this@AccountsDrawer)
            cloudSectionView = CloudSectionView(
                    this,
                    requireActivity(),
                    this@AccountsDrawer,
                    presenterFactory
            )
            paymentsSectionView = PaymentsSectionView(activity, presenterFactory)
            marusiaView = MarusiaView(requireActivity(), dataManager, presenterFactory, portalManager)
            optionsView = LeelooOptionsView(this, requireActivity(), dataManager, optionalSectionHolder, portalManager.getServiceModeResolver())
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach so the fragment no longer holds the activity through these fields.
        accountSelectionListener = null
        navDrawerResolver = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen. refresh repeats the chooser and options part of this
        // but skips the bonus and payments calls.
        accountChooserView.onResume()
        bonusSectionView.refreshPresenter()
        paymentsSectionView.onSectionClick()
        optionsView.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        accountsAnalytic = AccountsAnalytic(requireActivity())
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The base class supplies the content view, and !! throws if it returns null.
        // account_settings_list is looked up inside that view.
        val contentView = super.onCreateView(inflater, container, savedInstanceState)!!
        // Inflated without a parent. The ListView adopts it later through addHeaderView, and both
        // the chooser and the options bind their parts into it.
        val header = inflater.inflate(R.layout.leeloo_account_drawer_list_header, null)
        accountChooserView.bindHeader(header)
        optionsView.bindHeader(header)
        accountSettingsList = contentView.findViewById(R.id.account_settings_list)
        accountSettingsList.overScrollMode = View.OVER_SCROLL_NEVER
        // Any change in scroll state dismisses the bonus promo, as shown in the listener below.
        accountSettingsList.setOnScrollListener(mListViewScrollListener)
        val sections = emptyArray<SectionedListAdapter.Section>()
        // The adapter starts with no sections. Everything shown is appended by the calls that
        // follow, so their order is the order in which the sections reach the adapter.
        optionsAdapter = OptionsAdapter(activity, *sections)
        // The holder forwards to optionsAdapter, so the adapter must be assigned before any view
        // is given the holder.
        portalOptionView.attachToSectionHolder(optionalSectionHolder)
        optionsView.addPrimaryOptions(this@AccountsDrawer.optionsAdapter)
        optionsView.addServiceOptions(this@AccountsDrawer.optionsAdapter)
        marusiaView.showSection(optionalSectionHolder)
        optionsView.addAssistantOptions(this@AccountsDrawer.optionsAdapter)
        cloudSectionView.attachSection(optionalSectionHolder)
        cloudSectionView.updateVisibility(false)
        optionsView.addCloudOptions(this@AccountsDrawer.optionsAdapter)
        optionsView.addBonusOptions(this@AccountsDrawer.optionsAdapter)
        if (BuildVariantHelper.isPaymentsSectionEnabled()) {
            paymentsSectionView.bindSectionHolder(optionalSectionHolder)
            optionsView.addPaymentOptions(this@AccountsDrawer.optionsAdapter)
        }
        // These lambdas are handed to optionsView rather than run here, and optionsView decides
        // when and in what order they run under the R.string.account_settings divider.
        optionsView.addDividerSection(this@AccountsDrawer.optionsAdapter, R.string.account_settings, {
            optionsView.addAccountSettingsOptions(this@AccountsDrawer.optionsAdapter)
        }, {
            optionsView.addAccountManagementOptions(this@AccountsDrawer.optionsAdapter)
        })
        optionsView.addDividerSection(this@AccountsDrawer.optionsAdapter, R.string.mail_settings, {
            // This block needs the header inflated above as well as the adapter.
            optionsView.bindSettingsButton(header, this@AccountsDrawer.optionsAdapter)
        }, {
            optionsView.addNotificationOptions(this@AccountsDrawer.optionsAdapter)
        }, {
            optionsView.addFolderOptions(this@AccountsDrawer.optionsAdapter)
        }, {
            optionsView.addMessageOptions(this@AccountsDrawer.optionsAdapter)
        }, {
            optionsView.addAdvancedMailOptions(this@AccountsDrawer.optionsAdapter)
        })
        optionsView.addDividerSection(this@AccountsDrawer.optionsAdapter, R.string.recommendations, {
            // Unlike the other blocks, this one binds against the whole content view, not only the
            // adapter.
            bonusSectionView.bindSection(contentView, optionalSectionHolder)
        }, {
            optionsView.addRecommendationOptions(this@AccountsDrawer.optionsAdapter)
        })
        optionsView.addDividerSection(this@AccountsDrawer.optionsAdapter, R.string.contactlistmenu_feedback_leeloo, {
            optionsView.addFeedbackOptions(this@AccountsDrawer.optionsAdapter)
        })
        if (!BuildVariantHelper.isReducedVariant()) {
            optionsView.addAppInfoOptions(this@AccountsDrawer.optionsAdapter)
        }

        // Added through the holder, so the sign-out section is tracked by resetSections and
        // appended after every section registered so far.
        optionalSectionHolder.addSection(LeelooSignOutOptionSection(context, accountChooserView.createSignOutItemInfo()))

        // The header is added before the adapter is set, which older ListView versions require.
        // Positions reported to onItemClick count this header as well.
        accountSettingsList.addHeaderView(header)
        accountSettingsList.adapter = this@AccountsDrawer.optionsAdapter
        // Taps are routed to onItemClick below.
        accountSettingsList.onItemClickListener = this

        // Inside this receiver block, this@addBottomSheetCallback is the callback itself, so the
        // hidden state can unregister it.
        addBottomSheetCallback {
            setStateChangedListener { _, newState ->
                when {
                    // Once the sheet is hidden the callback removes itself and reports no further
                    // states.
                    newState == BottomSheetBehavior.STATE_HIDDEN -> removeBottomSheetCallback(this@addBottomSheetCallback)
                    // Analytics are tracked only while the fragment is added. A collapsed sheet
                    // counts as opened and an expanded one as expanded.
                    newState == BottomSheetBehavior.STATE_COLLAPSED && isAdded -> accountsAnalytic.trackDrawerOpened()
                    newState == BottomSheetBehavior.STATE_EXPANDED && isAdded -> accountsAnalytic.trackDrawerExpanded()
                }
            }
        }
        setVisible(promoManager.isPromoEnabled())
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        optionsView.onViewCreated()
    }

    override fun onDestroyView() {
        optionsView.onDestroyView()
        super.onDestroyView()
    }

    /**
     * Only scroll-state changes matter here, and each one dismisses the bonus promo; onScroll does
     * nothing.
     */
    private val mListViewScrollListener: AbsListView.OnScrollListener = object : AbsListView.OnScrollListener {
        override fun onScrollStateChanged(view: AbsListView,
                                          scrollState: Int) {
            bonusSectionView.dismissPromo()
        }

        override fun onScroll(view: AbsListView,
                              firstVisibleItem: Int,
                              visibleItemCount: Int,
                              totalItemCount: Int) {
        }
    }

    /**
     * A fresh lookup through Locator on every access, using the current context.
     */
    private val promoManager: PromoManager
        get() = Locator.from(context).locate(PromoManager::class.java)

    /**
     * Navigation is allowed only while the fragment is attached to an activity.
     */
    override val isNavigationAvailable: Boolean
        get() = isAdded

    override fun close() {
        hide()
    }

    override fun navigateBack() {
        hide()
    }

    override fun scrollToPromo() {}
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val item = parent.getItemAtPosition(position)
        // Headers, dividers and other row types are ignored; only option items carry a click
        // action.
        if (item is OptionsAdapter.OptionItemInfo) {
            item.clickAction.run()
        }
    }

    override fun handleRequestResult(requestCode: RequestCode,
                                     resultCode: Int,
                                     data: Intent?) {
        // Only a successful LOGOUT result confirms the logout in the account chooser, and any
        // other code or result is passed on unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                RequestCode.LOGOUT -> accountChooserView.onLogoutConfirmed()
                else -> {}
            }
        }
        // The base class sees every result, including LOGOUT.
        super.handleRequestResult(requestCode, resultCode, data)
    }

    override fun resetTask() {
        if (isAdded) {
            // CLEAR_TASK together with NEW_TASK starts ClearTaskActivity in a fresh task, and
            // finishing the current activity then drops this screen.
            val intent = Intent(activity, ClearTaskActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            requireActivity().startActivity(intent)
            requireActivity().finish()
        }
    }

    /**
     * Does the same as resetTask but reports the outcome: true when the restart was launched,
     * false when the fragment was detached and nothing happened.
     */
    override fun navigateToClearTask(): Boolean {
        if (isAdded) {
            val intent = Intent(activity, ClearTaskActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            requireActivity().startActivity(intent)
            requireActivity().finish()
            return true
        }
        return false
    }

    fun collapse() = moveToCollapsed()

    /**
     * Reloads what the drawer shows, as when coming back to the screen (after an account change).
     */
    fun refresh() {
        // Skipped while detached, so a call made before attach or after detach does nothing.
        if (isAdded) {
            accountChooserView.onResume()
            optionsView.onResume()
        }
    }

    fun popBackStackSafely() {
        accountChooserView.popBackStackSafely()
    }

    fun setVisible(isVisible: Boolean) {}

    override fun getLayoutId(): Int = R.layout.fragment_accounts_drawer
    /**
     * The sheet can be dragged only in the two-pane layout.
     */
    override fun isDrawerDraggable(): Boolean = SlideStackActivity.hasTwoPanes(resources)
    override fun isDrawerFullWidth(): Boolean = true

    /**
     * Keeps its own list of sections so it can reset them all at once, while also pushing each one
     * into the fragment's optionsAdapter.
     */
    private inner class OptionalSectionHolderImpl : SectionHolder {
        private val sections = ArrayList<OptionSection<*>>()

        // Brings every registered section back to its initial state
        private fun resetSections() {
            for (section in sections) {
                section.setExpanded(false)
                section.setVisibility(View.GONE)
            }
        }

        /**
         * There is no duplicate check, so adding the same section twice tracks it twice and shows
         * it twice in the adapter.
         */
        override fun <T> addSection(section: OptionSection<T>) {
            sections.add(section)
            optionsAdapter.addSection(SectionedListAdapter.Section(section))
        }

        /**
         * This sets the target section active, then collapses and hides every registered section,
         * the target included, and finally tells the adapter to redraw. disableSection does the
         * same with active set to false.
         */
        override fun <T> enableSection(section: OptionSection<T>) {
            section.setActive(true)
            resetSections()
            optionsAdapter.notifyDataSetChanged()
        }

        override fun <T> disableSection(section: OptionSection<T>) {
            section.setActive(false)
            resetSections()
            optionsAdapter.notifyDataSetChanged()
        }
    }
}
