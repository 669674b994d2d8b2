/*
 * Shows one contact's card and acts as the display side of ContactCardPresenter. The presenter is
 * built in onViewCreated from the ContactInfo argument, pushes name, status, actions and info rows
 * through the View callbacks, and gets user clicks back through onMainInfoItemClick and onAction.
 * The card body is a non-hideable bottom sheet, and its expanded flag survives recreation and
 * drives the toolbar's fade-in. Actions are split by ContactCardActionsBar, and its overflow list
 * feeds a MoreOptionsDialog that is recovered by tag after recreation. Several callbacks start
 * other screens, such as calls, compose, search, filters and the system contact editor, and log
 * analytics tagged with the source given to newInstance.
 */
package ru.pelraro.ui.addressbook

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R
import java.io.Serializable
import kotlin.jvm.JvmStatic
import kotlin.math.roundToInt
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.SearchActivity
import ru.pelraro.ui.addressbook.base.LastSeenViewHelper
import ru.pelraro.ui.addressbook.base.StartSearchAnalytic
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.addressbook.model.AdditionalInfoItem
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.model.LastSeenViewState
import ru.pelraro.ui.addressbook.model.MainInfoItem
import ru.pelraro.ui.addressbook.place.strategy.ContactCardActionsBar
import ru.pelraro.ui.addressbook.presenter.ContactCardPresenter
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.mailbox.CopyToClipboardListener
import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment
import ru.pelraro.ui.fragments.utils.FinishActivityListener
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator
import ru.pelraro.ui.writemail.SharingActivity
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.utils.Locator

class ContactCardFragment : AbstractAccessFragment(), ActionClickListener, ContactCardPresenter.View {

    // region Views
    private lateinit var toolbar: CustomToolbar
    /**
     * Bound in onCreateView, before the presenter exists, so presenter callbacks always find them
     * set.
     */
    private lateinit var nameText: TextView
    private lateinit var lastSeenText: TextView
    private lateinit var lastSeenIcon: ImageView
    private lateinit var actionsBlock: LinearLayout
    private lateinit var primaryInfoBlock: LinearLayout
    private lateinit var additionalInfoBlock: LinearLayout
    // endregion

    private lateinit var actionsBar: ContactCardActionsBar
    private lateinit var moreOptionsDialog: MoreOptionsDialog
    private lateinit var presenter: ContactCardPresenter
    /**
     * True only while the sheet is in STATE_EXPANDED. It is restored in onCreate and saved in
     * onSaveInstanceState, and both initToolbar and setupBottomSheet read it to rebuild the same
     * look.
     */
    private var sheetExpanded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so the toolbar and sheet setup already see the restored value.
        // A fresh start with no bundle gives false, which is the collapsed look.
        sheetExpanded = savedInstanceState?.getBoolean(CONTACT_CARD_SHEET_EXPANDED_KEY) ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.contact_card_backdrop, container, false)
        actionsBlock = view.findViewById(R.id.actions_block)
        additionalInfoBlock = view.findViewById(R.id.additional_info_block)
        primaryInfoBlock = view.findViewById(R.id.main_info_block)
        nameText = view.findViewById(R.id.contact_card_fullname)
        lastSeenText = view.findViewById(R.id.last_seen_text)
        lastSeenIcon = view.findViewById(R.id.last_seen_icon)
        initToolbar(view)
        setupStatusBar()
        // Logged on every view creation, so a recreated fragment logs again.
        MailAppDependencies.analytics(context).contactInfoView(source)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment must be built through newInstance. Without arguments requireArguments
        // throws, and a missing key makes this non-null cast fail.
        val contactInfo = requireArguments().getSerializable(CONTACT_INFO_KEY) as ContactInfo
        // Must be set before the presenter is created, because showActions reads
        // moreOptionsDialog.isAdded.
        moreOptionsDialog = obtainMoreOptionsDialog()
        val coordinatorLayout = view.findViewById<View>(R.id.coordinator_layout)
        actionsBar = ContactCardActionsBar(actionsBlock, requireActivity(), isWideScreen(coordinatorLayout), this)
        setupBottomSheet(view.findViewById(R.id.contact_card_frame))
        Locator.from(context).locate<ImageLoaderRepository>(ImageLoaderRepository::class.java)
            .getSafeAvatarLoader(contactInfo.email)
            .loadAvatar(view.findViewById(R.id.user_avatar), contactInfo.name, activity, null)
        // Created last: its callbacks use actionsBar, moreOptionsDialog and the bound views, and
        // all of these are lateinit.
        presenter = getPresenterFactory().createContactCardPresenter(this, contactInfo)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before super so the flag goes into the same bundle that onCreate reads back.
        outState.putBoolean(CONTACT_CARD_SHEET_EXPANDED_KEY, sheetExpanded)
        super.onSaveInstanceState(outState)
    }

    override fun showName(name: String) {
        nameText.text = name
        toolbar.title = name
    }

    /**
     * An invalid state hides both the text and the icon instead of leaving old values on screen.
     */
    override fun showLastSeen(lastSeenViewState: LastSeenViewState) {
        if (lastSeenViewState.isValid) {
            lastSeenText.visibility = View.VISIBLE
            lastSeenIcon.visibility = View.VISIBLE
            lastSeenText.text = lastSeenViewState.status
            val clientInfo = lastSeenViewState.client
            val iconResId = LastSeenViewHelper().getStatusDrawable(clientInfo)
            lastSeenIcon.setImageResource(iconResId)
        } else {
            lastSeenText.visibility = View.GONE
            lastSeenIcon.visibility = View.GONE
        }
    }

    override fun showAction(action: Action) {
        actionsBar.setPrimaryAction(action)
    }

    override fun showActions(actions: List<Action>) {
        // Secondary actions are set first so that overflowActions below reflects the new list.
        actionsBar.setSecondaryActions(actions)
        // Only refreshes a dialog that is already showing. If the new overflow list is empty the
        // dialog is closed; otherwise its actions are replaced in place.
        if (moreOptionsDialog.isAdded) {
            actionsBar.overflowActions.apply {
                if (isNullOrEmpty()) {
                    moreOptionsDialog.dismiss()
                } else {
                    moreOptionsDialog.setActions(this!!)
                }
            }
        }
    }

    override fun showNoActions() {
        actionsBar.hide()
    }

    override fun showMainInfo(mainInfoItems: List<MainInfoItem>) {
        // A detached fragment has no context, so the call does nothing.
        val context = context ?: return
        // The block is cleared first, so repeated calls replace the rows instead of appending to
        // them.
        primaryInfoBlock.removeAllViews()
        val inflater = LayoutInflater.from(context)
        for (mainInfoItem in mainInfoItems) {
            // Inflated without a parent, so the root's layout params are dropped and addView gives
            // the default LinearLayout params.
            val primaryInfoView = inflater.inflate(R.layout.contact_card_main_info_item, null)
            val textView = primaryInfoView.findViewById<TextView>(R.id.main_info_text)
            when (mainInfoItem) {
                is MainInfoItem.Phone -> {
                    textView.text = mainInfoItem.text
                    primaryInfoView.setOnLongClickListener(
                        CopyToClipboardListener(
                            R.string.phone_number,
                            mainInfoItem.text,
                            R.string.contact_card_phone_copied_toast
                        )
                    )
                    primaryInfoView.id = R.id.contact_card_phone_view
                }
                is MainInfoItem.Mail -> {
                    textView.text = mainInfoItem.text
                    primaryInfoView.setOnLongClickListener(
                        CopyToClipboardListener(
                            R.string.email,
                            mainInfoItem.text,
                            R.string.contact_card_email_copied_toast
                        )
                    )
                    primaryInfoView.id = R.id.contact_card_email_view
                }
                is MainInfoItem.MoreInfo -> textView.setText(mainInfoItem.titleRes)
                is MainInfoItem.LessInfo -> textView.setText(mainInfoItem.titleRes)
            }
            // Every row, including MoreInfo and LessInfo, sends its item to the presenter on
            // click.
            primaryInfoView.setOnClickListener { presenter.onMainInfoItemClick(mainInfoItem) }
            val colorsStateList =
                    ContextCompat.getColor(context, R.color.contact_info_hided_icon_tint)
            val iconView = primaryInfoView.findViewById<ImageView>(R.id.main_info_icon)
            iconView.setImageResource(mainInfoItem.iconRes)
            // mutate keeps the tint from spreading to other users of the same drawable resource.
            val drawable = iconView.drawable.mutate()
            DrawableCompat.setTint(drawable, colorsStateList)
            primaryInfoBlock.addView(primaryInfoView)
        }
    }

    override fun showAdditionalInfo(infos: List<AdditionalInfoItem>) {
        val context = context ?: return
        // Same clear-then-rebuild pattern as showMainInfo, with a long-click on each row that
        // copies its value.
        additionalInfoBlock.removeAllViews()
        val inflater = LayoutInflater.from(context)
        for (info in infos) {
            val view = inflater.inflate(R.layout.additional_contact_info_item, null)
            val titleView = view.findViewById<TextView>(R.id.title)
            titleView.text = info.title
            val valueView = view.findViewById<TextView>(R.id.value)
            valueView.text = info.value
            view.setOnLongClickListener(CopyToClipboardListener(info.value))
            additionalInfoBlock.addView(view)
        }
    }

    override fun showNoAdditionalInfo() {
        additionalInfoBlock.removeAllViews()
    }

    override fun showCallScreen(hasPhone: Boolean, contactInfo: ContactInfo, lastSeenViewState: LastSeenViewState?) {
        // Does nothing when detached. A null email is passed as an empty string, and the call
        // source is always the literal "contact_card".
        getActivity()?.let {
            CallsActivity.start(
                it,
                contactInfo.email ?: "",
                contactInfo.name,
                "contact_card",
                lastSeenViewState?.status,
                lastSeenViewState?.client?.name,
                hasPhone
            )
        }
    }

    override fun showWriteEmail(email: String) {
        // The intent is built by WriteActivity and then redirected to SharingActivity. activity!!
        // throws if the fragment is detached.
        val intent = WriteActivity.createIntent(context, Intent.ACTION_SEND)
        intent.setClass(activity!!, SharingActivity::class.java)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.type = "text/plain"
        // EXTRA_EMAIL takes a String array, so the single address is wrapped.
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        startActivity(intent)
        MailAppDependencies.analytics(context).contactInfoWriteLetter(source)
    }

    override fun showMessagesSearch(email: String) {
        val mailboxSearch = MailboxSearch.createSearchForFrom(email)
        val startSearchAnalytic = StartSearchAnalytic(mailboxSearch)
        // Search analytics are sent before the search screen starts. The source-tagged event is
        // sent after it.
        startSearchAnalytic.sendStartSearchAnalytics(requireContext())
        val intent = Intent(activity, SearchActivity::class.java)
        // The cast picks the Serializable overload of putExtra.
        intent.putExtra("extra_search_query", mailboxSearch as Serializable)
        intent.putExtra("extra_search_type", SearchMailsFragment.SearchType.FROM.toString())
        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        startActivity(intent)
        MailAppDependencies.analytics(context).searchMailsFromContact(source)
    }

    override fun showFilterWindow(accountName: String, email: String) {
        val navigator = Locator.from(requireContext()).locate<Navigator>(Navigator::class.java)
        val intent = navigator.intentFromResource(R.string.action_add_filter)

        intent.putExtra("account_name", accountName)
        intent.putExtra("from_emails", arrayOf(email))
        startActivity(intent)
        MailAppDependencies.analytics(context).contactInfoStartFilter(source)
    }

    override fun showFilterToast(alreadyExistSize: Int, alreadyExistFroms: String) {
        val context = requireContext()
        val filterAlreadyExist =
                context.resources.getQuantityString(R.plurals.filterAlreadyExist, alreadyExistSize)
        Toast.makeText(context, String.format(filterAlreadyExist, alreadyExistFroms), Toast.LENGTH_SHORT).show()
    }

    override fun showMoreMenu() {
        val overflowActions = actionsBar.overflowActions
        // A null or empty overflow list opens nothing.
        if (overflowActions.isNullOrEmpty()) {
            return
        }
        moreOptionsDialog.setActions(overflowActions)
        // Shown under the tag that obtainMoreOptionsDialog uses to find it again after recreation.
        moreOptionsDialog.show(parentFragmentManager, CONTACT_CARD_MORE_OPTION_DIALOG_TAG)
    }

    override fun onActionClicked(action: Action) {
        // The presenter handles the action first, and the analytics event then records the
        // action's name.
        presenter.onAction(action)
        MailAppDependencies.analytics(context).contactInfoActionClicked(action.name, source)
    }

    override fun showContactInfo(contactInfo: ContactInfo) {
        // Opens the system contact editor, prefilled with email and name, where the user picks an
        // existing contact or creates a new one. The finishActivityOnSaveCompleted extra is passed
        // to it as well.
        val intent = Intent(Intent.ACTION_INSERT_OR_EDIT)
        intent.type = ContactsContract.Contacts.CONTENT_ITEM_TYPE
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, contactInfo.email)
                .putExtra(ContactsContract.Intents.Insert.NAME, contactInfo.name)
                .putExtra("finishActivityOnSaveCompleted", true)
        // Optional fields are added only when present. Phones are reduced to their number strings.
        contactInfo.phones?.apply {
            this.map { it.phone }.toList().also { putPhones(intent, it) }
        }
        contactInfo.company?.apply {
            intent.putExtra(ContactsContract.Intents.Insert.COMPANY, this)
        }
        contactInfo.jobTitle?.apply {
            intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, this)
        }
        contactInfo.address?.apply {
            intent.putExtra(ContactsContract.Intents.Insert.POSTAL, this)
        }
        startActivity(intent)
        MailAppDependencies.analytics(context).contactInfoSaveContact(source)
    }

    private fun putPhones(intent: Intent, phones: List<String>) {
        val keys = listOf(ContactsContract.Intents.Insert.PHONE, ContactsContract.Intents.Insert.SECONDARY_PHONE,
                ContactsContract.Intents.Insert.TERTIARY_PHONE)
        // zip stops at the shorter list, so only the first three phones are used. For example, two
        // phones fill PHONE and SECONDARY_PHONE, and a fourth phone is dropped.
        phones.zip(keys).forEach { (phone, key) -> intent.putExtra(key, phone) }
    }

    private fun obtainMoreOptionsDialog(): MoreOptionsDialog {
        // After recreation the fragment manager may already hold the shown dialog under the tag,
        // so that one is reused instead of a duplicate. The target is reset each time to this
        // fragment instance.
        return ((parentFragmentManager.findFragmentByTag(CONTACT_CARD_MORE_OPTION_DIALOG_TAG) as? MoreOptionsDialog)
                ?: MoreOptionsDialog()).apply {
                    setTargetFragment(this@ContactCardFragment, 0)
        }
    }

    private fun setupStatusBar() {
        StatusBarConfigurator.applyDefault(requireActivity())
    }

    private fun initToolbar(view: View) {
        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener(FinishActivityListener(activity))
        ToolbarConfigurator().apply {
            setupToolbar(requireActivity(), toolbar)
        }
        val navigationIconColor = ContextCompat.getColor(
            requireContext(), R.color.contact_info_navigation_icon
        )
        toolbar.setNavigationIconColor(navigationIconColor)
        val toolbarTextColor =
            ContextCompat.getColor(requireContext(), R.color.contact_info_toolbar_name)
        toolbar.setTitleTextColor(toolbarTextColor)
        // Deferred until the toolbar has been laid out. The end padding equals the toolbar-height
        // dimension, and the starting title alpha matches where onSlide would leave it: fully
        // shown when expanded, hidden otherwise.
        toolbar.post {
            toolbar.setTitlePadding(0, 0, requireContext().resources.getDimensionPixelSize(R.dimen.contact_card_toolbar_height), 0)
            toolbar.setTitleEllipsize(TextUtils.TruncateAt.END)
            if (sheetExpanded) {
                toolbar.setTitleAlpha(1F)
                toolbar.setBackgroundResource(R.color.bg)
            } else {
                toolbar.setTitleAlpha(0F)
            }
        }
    }

    private fun setupBottomSheet(view: FrameLayout) {
        // from throws unless the view's parent is a CoordinatorLayout and the view has a bottom
        // sheet behavior.
        val sheetBehavior = BottomSheetBehavior.from(view)
        sheetBehavior.setFitToContents(true)
        sheetBehavior.setSkipCollapsed(false)
        // Not hideable, so the lowest the sheet can go is the collapsed state at the peek height.
        sheetBehavior.isHideable = false
        sheetBehavior.peekHeight = calculatePeekHeight()
        if (sheetExpanded) {
            // Reopens the sheet expanded after recreation, matching the toolbar state set in
            // initToolbar.
            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        sheetBehavior.addBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(scrollView: View, newState: Int) {
                // Any other state, including dragging and settling, clears the flag.
                sheetExpanded = newState == BottomSheetBehavior.STATE_EXPANDED
            }

            override fun onSlide(scrollView: View, slideOffset: Float) {
                val thresholdToFade = 0.85F
                // Below 0.85 the toolbar stays transparent with its title hidden. Above it, the
                // fraction scales from 0 to 1. For example, an offset of 0.925 gives 0.5, which
                // with an opaque bg color gives a background alpha of round(127.5) = 128 and a
                // title alpha of 0.5.
                if (slideOffset < thresholdToFade) {
                    toolbar.setBackgroundColor(Color.TRANSPARENT)
                    toolbar.setTitleAlpha(0F)
                } else {
                    // Fade the toolbar background in over the last part of the slide
                    val bgColor = ContextCompat.getColor(requireContext(), R.color.bg)
                    val r = Color.red(bgColor)
                    val g = Color.green(bgColor)
                    val b = Color.blue(bgColor)
                    val alpha = Color.alpha(bgColor)
                    val deltaFraction = (slideOffset - thresholdToFade)/(1 - thresholdToFade)
                    toolbar.setBackgroundColor(Color.argb(
                        (alpha * deltaFraction).roundToInt(),
                        r,
                        g,
                        b
                        ))
                    toolbar.setTitleAlpha(deltaFraction)
                }
            }

        })
    }

    /**
     * Peek height is the screen height minus the photo space plus the corner radius. For example,
     * 2000 − 600 + 48 = 1448 px, so the sheet's rounded top rises by the radius into the photo
     * area.
     */
    private fun calculatePeekHeight(): Int {
        return requireActivity().resources.displayMetrics.run { heightPixels } -
                requireContext().resources.getDimensionPixelSize(R.dimen.contact_card_space_for_photo_height) +
                requireContext().resources.getDimensionPixelSize(R.dimen.bottom_sheet_corner_radius)
    }

    private fun isWideScreen(view: View): Boolean {
        // True only when the layout's tag equals the wide-screen string. A null tag gives false.
        return view.tag == view.context.getString(R.string.tag_wide_screen)
    }

    /**
     * Falls back to "default" when there are no arguments or the source given to newInstance was
     * null.
     */
    private val source: String
        get() = arguments?.getString(CONTACT_INFO_FROM_KEY) ?: "default"

    companion object {
        private const val CONTACT_INFO_KEY = "contact_info_key"
        private const val CONTACT_CARD_MORE_OPTION_DIALOG_TAG = "contact_card_more_option_dialog"
        private const val CONTACT_CARD_SHEET_EXPANDED_KEY = "contact_card_sheet_expanded_key"
        private const val CONTACT_INFO_FROM_KEY = "from_key"

        @JvmStatic
        fun newInstance(contactInfo: ContactInfo, source: String?) = ContactCardFragment().apply {
            arguments = Bundle().apply {
                putSerializable(CONTACT_INFO_KEY, contactInfo)
                putString(CONTACT_INFO_FROM_KEY, source)
            }
        }
    }
}
