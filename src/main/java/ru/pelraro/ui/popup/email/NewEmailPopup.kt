/*
 * Shows a popup of contact rows and quick-action rows and forwards every tap, cancel and back
 * press to a NewEmailPopupPresenter, which answers through the View methods here to show, refresh,
 * dismiss or open screens. showAnchored stores the anchor, offset and bottom bar, and
 * updateContacts later repositions against that bottom bar. showContacts builds a ScrollView
 * around a vertical LinearLayout of rows. updateContacts replaces only the rows of a popup that is
 * already showing. The shown flag is written to a Bundle by saveState and read back by
 * showAnchored.
 */
package ru.pelraro.ui.popup.email

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.my.mail.R

import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.portal.kit.CalendarNavigator
import ru.pelraro.portal.kit.TodoNavigator
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.fragments.view.AppCompatRoundedImageView
import ru.pelraro.ui.popup.CustomPopupWindow
import ru.pelraro.ui.popup.PopupContract
import ru.pelraro.ui.popup.PopupOwnerDelegate
import ru.pelraro.ui.popup.PopupOwnerListener
import ru.pelraro.ui.writemail.SharingActivity
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator
import ru.pelraro.utils.calculateAbsoluteLocation

/**
 * At construction it registers with the owner delegate, so owner shown/hidden events and back
 * presses reach it. onShowCallback gets the in-animation flag on each show, and
 * onVisibilityCallback gets whatever onDismissChanged receives.
 */
@LogConfig(logLevel = Level.D, logTag = "NewEmailPopup")
class NewEmailPopup(
    context: Context,
    presenterFactory: PresenterFactory,
    private val onShowCallback: ((androidInAnimation: Boolean) -> Unit)?,
    private val onVisibilityCallback: ((shown: Boolean) -> Unit)?,
    ownerDelegate: PopupOwnerDelegate
) : CustomPopupWindow(context), PopupOwnerListener, NewEmailPopupPresenter.View {
    private val presenter : NewEmailPopupPresenter
    private val configurationRepository: ConfigurationRepository

    init {
        ownerDelegate.addListener(this)
        // The presenter gets this popup as its View, so its decisions come back through
        // showContacts, updateContacts, setPopupVisible and the opener methods below.
        presenter = presenterFactory.createNewEmailPopupPresenter(this)
        configurationRepository = ConfigurationRepository.from(context)
    }

    /**
     * position sets the display order, lowest first, not the declaration order: a set of all four
     * gives event (1), task (2), call (3), then email to myself (4).
     */
    enum class Actions(val position: Int) {
        EMAIL_TO_MYSELF(4),
        CREATE_CALL(3),
        CREATE_NEW_EVENT(1),
        CREATE_NEW_TASK(2)
    }

    /**
     * Only stores the anchor, offset and bottom bar and reports the saved shown flag to the
     * presenter. With no Bundle, or no saved flag, the presenter hears false.
     */
    fun showAnchored(anchorView: View, verticalOffset: Int, bottomBar: View, savedInstanceState: Bundle?) {
        this.anchorView = anchorView
        this.verticalOffset = verticalOffset
        this.bottomBar = bottomBar
        val shown = savedInstanceState?.getBoolean(shownExtraKey)?: false
        presenter.onVisibilityChanged(shown)
    }

    /**
     * Nothing is shown here; the popup appears only if the presenter then calls showContacts, the
     * only place showAtLocation is called.
     */
    fun requestShow() {
        presenter.onShowRequested()
    }

    /**
     * Equals isShowing, so every guard that calls it checks whether the popup window is displayed
     * right now.
     */
    override fun isAnimating(): Boolean = isShowing

    /**
     * The call is dropped unless the popup is showing; a hidden popup gets fresh rows from the
     * next showContacts instead.
     */
    override  fun updateContacts(contacts: List<ContactModel>, actions: Set<Actions>) {
        if (!isAnimating()) return

        // Goes down to the first child of contentView's first child, whose rows are all removed
        // and replaced by a newly built content layout.
        val scrollLayout = (contentView as ViewGroup).getChildAt(0) as ViewGroup
        val linearContainer = scrollLayout.getChildAt(0) as ViewGroup
        linearContainer.removeAllViews()

        val contentLayout = createContentLayout(contacts, actions)
        linearContainer.addView(contentLayout)
        // New rows change the popup's height, so the popup is moved against the bottom bar's
        // absolute location once they are laid out. The listener removes itself first, so it runs
        // once per update, and nothing moves when no bottom bar is set.
        contentLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                contentLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                bottomBar?.calculateAbsoluteLocation()?.let { location ->
                    updatePosition(location, false)
                }
            }
        })
    }

    /**
     * Builds the ScrollView only when the popup is not showing, so a second call while visible is
     * ignored. It places the popup at 0,0 with no gravity, and onShowCallback gets the same flag
     * stored in animateIn.
     */
    override fun showContacts(contacts: List<ContactModel>, actions: Set<Actions>, androidInAnimation: Boolean) {
        if (!isAnimating()) {
            contentView = createScrollContainer(contacts, actions)
            animateIn = androidInAnimation
            showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0)
            onShowCallback?.let { notify ->
                notify(androidInAnimation)
            }
        }
    }

    /**
     * Posting defers the scroll until the pending layout pass has run. It then scrolls the
     * ScrollView two first-child levels below contentView to its bottom, where the write-email row
     * sits.
     */
    override fun onLayoutUpdated() {
        contentView.post(object : Runnable {
            override fun run() {
                ((((contentView as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0) as ScrollView).fullScroll(View.FOCUS_DOWN))
            }
        })
    }

    /**
     * Wraps the rows in a ScrollView, so a list taller than the popup can scroll inside it.
     */
    private fun createScrollContainer(contacts: List<ContactModel>, actions: Set<Actions>): View {
        val scrollView = ScrollView(context)
        scrollView.id = R.id.new_email_popup_scrollview
        scrollView.addView(createContentLayout(contacts, actions))
        return scrollView
    }

    /**
     * Builds the rows top to bottom: contacts in reverse, a divider if any contacts exist, actions
     * sorted by position, and the write-email row last. isPreviousAdded makes only the topmost row
     * get applyItemLayout. Example: contacts A, B and actions {CREATE_CALL, CREATE_NEW_EVENT} give
     * B (top layout), A, divider, event, call (bottom padding), write email.
     */
    private fun createContentLayout(contacts: List<ContactModel>, actions: Set<Actions>): View {
        var isPreviousAdded = false
        val linearContainer = LinearLayout(context)
        linearContainer.orientation = LinearLayout.VERTICAL
        linearContainer.id = R.id.new_email_popup_linear_container
        // The tag keeps the display names in the original list order, not the reversed order shown
        // on screen.
        linearContainer.tag = contacts.map{ ContactModel -> ContactModel.displayName }

        // Each contact is inserted at the top, so the list is shown in reverse order
        contacts.forEachIndexed { index, contactModel ->
            linearContainer.addView(createContactItem(contactModel, linearContainer, index, index == (contacts.size - 1)), 0)
            // The top layout went to the last contact, which stays on top because each row is
            // inserted at index 0. After any contact, no action row and no write-email row gets
            // it.
            isPreviousAdded = true
        }
        // The divider separates contacts from actions and is skipped when the contact list is
        // empty.
        if (contacts.isNotEmpty()) {
            linearContainer.addView(createDivider())
        }
        // Sorting fixes the row order whatever order the set iterates in, and only the last sorted
        // action gets the bottom padding.
        val actionList = actions.toList().sortedBy { it.position }
        actionList.forEachIndexed { index, action ->
            val isLastItem = index == actionList.lastIndex
            when (action) {
                Actions.EMAIL_TO_MYSELF -> {
                    linearContainer.addView(createEmailToMyselfItem(linearContainer, !isPreviousAdded, isLastItem))
                    isPreviousAdded = true
                }
                Actions.CREATE_CALL -> {
                    linearContainer.addView(createCallItem(linearContainer, !isPreviousAdded, isLastItem))
                    isPreviousAdded = true
                }
                Actions.CREATE_NEW_EVENT -> {
                    linearContainer.addView(createEventItem(linearContainer, !isPreviousAdded, isLastItem))
                    isPreviousAdded = true
                }
                Actions.CREATE_NEW_TASK -> {
                    linearContainer.addView(createTaskItem(linearContainer, !isPreviousAdded, isLastItem))
                    isPreviousAdded = true
                }
            }
        }
        // Always the last row, with no bottom padding. It gets the top layout only when there are
        // no contacts and no actions.
        linearContainer.addView(createWriteEmailItem(linearContainer, !isPreviousAdded))
        return linearContainer
    }

    /**
     * Inflates the shared row with no text, color, icon or id, then fills in the avatar and name.
     * A click reports the contact with its index in the original list, so the bottom contact row
     * reports index 0.
     */
    private fun createContactItem(contact: ContactModel, container: ViewGroup, index: Int, applyLayout: Boolean): View {
        val item = createActionItem(container, null, null, null, null)
        item.setOnClickListener { this.presenter.onContactClicked(contact, index) }
        if (applyLayout) {
            applyItemLayout(item)
        }
        val avatar = item.findViewById<ImageView>(R.id.image)
        // The avatar loader is chosen by the contact's email, draws into the row's image view and
        // is also given the display name.
        Locator.from(context)
            .locate(ImageLoaderRepository::class.java)
            .getSafeAvatarLoader(contact.email).loadAvatar(avatar, contact.displayName, context, null)
        val title = item.findViewById<TextView>(R.id.name)
        title.text = contact.displayName
        return item
    }

    /**
     * hasPadding receives isLastItem, so only the bottom action row gets extra bottom padding; the
     * call, event and task builders follow the same pattern.
     */
    private fun createEmailToMyselfItem(container: ViewGroup, applyLayout: Boolean, hasPadding: Boolean): View {
        val paddingBottom = if (hasPadding) {
            getDimensionPixelSize(R.dimen.new_email_popup_email_to_myself_padding_bottom)
        } else {
            0
        }
        val item: View = createActionItem(
            container,
            Integer.valueOf(R.string.new_email_popup_write_to_myself),
            null,
            Integer.valueOf(R.drawable.ic_email_to_myself_circle),
            Integer.valueOf(R.id.new_email_popup_email_to_myself_button)
        )
        // The height is line height plus bottom padding, e.g. line h and padding p give h + p.
        item.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getDimensionPixelSize(R.dimen.new_email_popup_line_height) + paddingBottom
        )
        // The bottom padding equals the height that was added, so the content area keeps the plain
        // line height. When applyLayout is true, applyItemLayout afterwards replaces these params
        // but keeps this bottom padding.
        item.setPadding(
            item.paddingLeft,
            item.paddingTop,
            item.paddingRight,
            paddingBottom
        )
        item.setOnClickListener(View.OnClickListener {
            this.presenter.onEmailToMyselfClicked()
        })
        if (applyLayout) {
            applyItemLayout(item)
        }
        return item
    }

    /**
     * Takes no icon argument. Its image view is cast to AppCompatRoundedImageView, given a corner
     * radius of 0 and a centered drawable, and the row gets a contrast ripple background and
     * inverse text color.
     */
    private fun createWriteEmailItem(container: ViewGroup, applyLayout: Boolean): View {
        val item = createActionItem(
            container,
            Integer.valueOf(R.string.new_email_popup_write_email),
            Integer.valueOf(R.color.text_inverse),
            null,
            Integer.valueOf(R.id.new_email_popup_write_email_button)
        )
        item.setBackgroundResource(R.drawable.contrast_primary_ripple)
        item.setOnClickListener { presenter.onWriteNewEmailClicked() }
        if (applyLayout) {
            applyItemLayout(item)
        }
        (item.findViewById<View>(R.id.image) as AppCompatRoundedImageView).also {
            it.setCornerRadius(0.0f)
            it.scaleType = ImageView.ScaleType.CENTER
            it.setImageDrawable(ContextCompat.getDrawable(it.context, R.drawable.new_email_btn))
        }
        return item
    }

    /**
     * Uses the same height and bottom-padding rules as the email-to-myself row, including its
     * padding dimension; a tap only notifies the presenter.
     */
    private fun createCallItem(container: ViewGroup, applyLayout: Boolean, hasPadding: Boolean): View {
        val paddingBottom = if (hasPadding) {
            getDimensionPixelSize(R.dimen.new_email_popup_email_to_myself_padding_bottom)
        } else {
            0
        }
        val item: View = createActionItem(
            container,
            Integer.valueOf(R.string.new_email_popup_create_call),
            null,
            Integer.valueOf(R.drawable.ic_create_call),
            Integer.valueOf(R.id.new_email_popup_create_call_button)
        )
        item.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getDimensionPixelSize(R.dimen.new_email_popup_line_height) + paddingBottom
        )
        item.setPadding(
            item.paddingLeft,
            item.paddingTop,
            item.paddingRight,
            paddingBottom
        )
        item.setOnClickListener { presenter.onCreateCallClicked() }
        if (applyLayout) {
            applyItemLayout(item)
        }
        return item
    }
    /**
     * Built like the call row, with the meeting icon and the event text; a tap only notifies the
     * presenter.
     */
    private fun createEventItem(container: ViewGroup, applyLayout: Boolean, hasPadding: Boolean): View {
        val paddingBottom = if (hasPadding) {
            getDimensionPixelSize(R.dimen.new_email_popup_email_to_myself_padding_bottom)
        } else {
            0
        }
        val item: View = createActionItem(
            container,
            Integer.valueOf(R.string.new_email_popup_create_new_event),
            null,
            Integer.valueOf(R.drawable.ic_create_meeting),
            Integer.valueOf(R.id.new_email_popup_create_new_event_button)
        )
        item.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getDimensionPixelSize(R.dimen.new_email_popup_line_height) + paddingBottom
        )
        item.setPadding(
            item.paddingLeft,
            item.paddingTop,
            item.paddingRight,
            paddingBottom
        )
        item.setOnClickListener { presenter.onCreateNewEventClicked() }
        if (applyLayout) {
            applyItemLayout(item)
        }
        return item
    }
    /**
     * Built like the call row, with the task icon and the task text; a tap only notifies the
     * presenter.
     */
    private fun createTaskItem(container: ViewGroup, applyLayout: Boolean, hasPadding: Boolean): View {
        val paddingBottom = if (hasPadding) {
            getDimensionPixelSize(R.dimen.new_email_popup_email_to_myself_padding_bottom)
        } else {
            0
        }
        val item: View = createActionItem(
            container,
            Integer.valueOf(R.string.new_email_popup_create_new_task),
            null,
            Integer.valueOf(R.drawable.ic_create_task),
            Integer.valueOf(R.id.new_email_popup_create_new_task_button)
        )
        item.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getDimensionPixelSize(R.dimen.new_email_popup_line_height) + paddingBottom
        )
        item.setPadding(
            item.paddingLeft,
            item.paddingTop,
            item.paddingRight,
            paddingBottom
        )
        item.setOnClickListener { presenter.onCreateNewTaskClicked() }
        if (applyLayout) {
            applyItemLayout(item)
        }
        return item
    }

    /**
     * container is used only for layout params because attachToRoot is false, so the caller must
     * add the row itself. A null argument leaves that part of the inflated layout as it is;
     * contact rows pass only nulls and set their text and image afterwards.
     */
    private fun createActionItem(container: ViewGroup, textId: Int?, colorId: Int?, iconId: Int?, id: Int?): View {
        val item = LayoutInflater.from(context).inflate(R.layout.new_email_popup_item, container, false)
        item.isClickable = true
        item.isFocusable = true
        val title = item.findViewById<TextView>(R.id.name)
        if (textId != null) {
            title.text = context.getString(textId)
        }
        if (colorId != null) {
            title.setTextColor(getColor(colorId))
        }
        if (iconId != null) {
            item.findViewById<ImageView>(R.id.image).setImageResource(iconId)
        }
        if (id != null) {
            item.id = id
        }
        return item
    }

    /**
     * Does nothing while dismissing is set. Otherwise both true and false lead to dismiss(), and
     * the argument only sets dismissAnimated.
     */
    override fun setPopupVisible(visible: Boolean) {
        if (!dismissing) {
            dismissAnimated = visible
            dismiss()
        }
    }

    /**
     * Forwards the flag only when an onVisibilityCallback was given.
     */
    public override fun onDismissChanged(visible: Boolean) {
        onVisibilityCallback?.let { notify ->
            notify(visible)
        }
    }

    /**
     * The three touch callbacks all end in the presenter's onCancel and differ only in the
     * CancelWay they report.
     */
    override fun onOutsideTouched() {
        presenter.onCancel(PopupContract.CancelWay.FADE_CLICKED)
    }

    override fun onAnchorTouched() {
        presenter.onCancel(PopupContract.CancelWay.ANCHOR_VIEW_CLICKED)
    }

    override fun onTouchCancelled() {
        presenter.onCancel(PopupContract.CancelWay.ALLOWED_ZONE_CLICKED)
    }

    /**
     * These openers start other screens from the popup's context and leave dismissing the popup to
     * other calls.
     */
    override fun showCreateCall() {
        CallsActivity.start(context)
    }

    override fun showCreateEvent() {
        CalendarNavigator.open(context)
    }

    override fun showCreateTask() {
        TodoNavigator.open(context)
    }

    /**
     * Builds WriteActivity's ACTION_SEND intent, then sends it to SharingActivity with the default
     * category and the open-way extra. A non-null recipients string becomes a one-element
     * EXTRA_EMAIL array; when it is null, no recipient extra is added.
     */
    override fun openNewEmail(recipients: String?, wayToOpenNewEmail: WayToOpenNewEmail) {
        val emailContext: Context = context
        val intent = WriteActivity.createIntent(emailContext, Intent.ACTION_SEND).setClass(emailContext, SharingActivity::class.java).addCategory(Intent.CATEGORY_DEFAULT)
        WriteActivity.putWayToOpenNewEmail(intent, wayToOpenNewEmail)
        recipients?.let {
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(it))
        }
        context.startActivity(intent)
    }

    /**
     * The presenter hears BACK_BUTTON_CLICKED first, and then the popup is dismissed with
     * dismissAnimated set to true.
     */
    private fun dismissByBack() {
        presenter.onCancel(PopupContract.CancelWay.BACK_BUTTON_CLICKED)
        setPopupVisible(true)
    }

    /**
     * Writes under the same key that showAnchored reads, so a Bundle passed back lets the
     * presenter learn whether the popup was showing.
     */
    override fun saveState(outState: Bundle) {
        outState.putBoolean(shownExtraKey, isAnimating())
    }

    /**
     * Returns true only when the popup was showing and the back press dismissed it; false leaves
     * the back press to the owner.
     */
    override fun onBackPressed(): Boolean {
        if (isAnimating()) {
            dismissByBack()
            return true
        }
        return false
    }

    /**
     * Dismisses with dismissAnimated false even when the popup is not showing; the dismissing
     * check in setPopupVisible is the only guard.
     */
    override fun onShown() {
        setPopupVisible(false)
    }

    /**
     * Unlike onShown, this dismisses only while the popup is showing.
     */
    override fun onHidden() {
        if (isAnimating()) {
            setPopupVisible(false)
        }
    }
    /**
     * A full-width line in the divider color with the primary divider height, placed between
     * contacts and actions.
     */
    private fun createDivider(): View {
        val divider = View(context)
        divider.setBackgroundColor(getColor(R.color.divider))
        divider.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getDimensionPixelSize(R.dimen.divider_primary)
        )
        return divider
    }

    /**
     * These are thin wrappers over the inherited dimenPx and color helpers.
     */
    private fun getDimensionPixelSize(id: Int): Int = dimenPx(id)

    private fun getColor(id: Int): Int = color(id)

    /**
     * Gives the topmost row the popup's fixed width and a height of line height plus top padding,
     * so a line of 48 and a top of 8 give 56. The top padding fills the added height, the existing
     * bottom padding stays, and any earlier layout params are replaced.
     */
    private fun applyItemLayout(item: View) {
        val itemPaddingTop = getDimensionPixelSize(R.dimen.new_email_popup_padding_top)
        item.layoutParams = LinearLayout.LayoutParams(
            getDimensionPixelSize(R.dimen.new_email_popup_width),
            getDimensionPixelSize(R.dimen.new_email_popup_line_height) + itemPaddingTop
        )
        item.setPadding(
            item.paddingLeft,
            itemPaddingTop,
            item.paddingRight,
            item.paddingBottom
        )
    }

    companion object {
        /**
         * The key is prefixed with the class name; saveState writes it and showAnchored reads it.
         */
        private val shownExtraKey = NewEmailPopup::class.java.name + "_is_shown_extra"
    }
}
