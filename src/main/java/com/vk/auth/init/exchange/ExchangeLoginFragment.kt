/*
 * Shows the saved accounts in a horizontal list for a "continue as" login screen and forwards
 * selection, continue, sign-up, another-account and delete actions to ExchangeLoginPresenter. The
 * adapter is created in onCreate. onViewCreated looks up the views, adds the item decoration and
 * sets click handlers, and it attaches the presenter only at its end. After that, presenter calls
 * such as showUsers, updateUser and setUiLocked drive the UI. A settings mode switches
 * adapter.configuring and swaps button visibility under a fade. The selected user id goes into the
 * saved state and is handed back to the presenter when the fragment is recreated.
 */
package com.vk.auth.init.exchange

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.vk.api.sdk.utils.VKUtils
import com.vk.auth.base.LandingFragment
import com.vk.auth.common.R
import com.vk.auth.terms.TermsControllerNew
import com.vk.core.dialogs.alert.VkBaseAlertDialog
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setInvisible
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.setVisible
import com.vk.stat.scheme.SchemeStat

internal open class ExchangeLoginFragment : LandingFragment<ExchangeLoginPresenter>(), ExchangeLoginView {

    private lateinit var adapter: UsersAdapter

    private lateinit var recycler: RecyclerView

    private lateinit var useAnotherAccountButton: View

    private var registerButton: View? = null

    private lateinit var settingsButton: View

    private lateinit var settingsDoneButton: View

    private lateinit var disabledSettingsButtons: Group

    private lateinit var legalNotesView: TextView

    private lateinit var termsController: TermsControllerNew

    private lateinit var userItemDecoration: RecyclerView.ItemDecoration

    /**
     * Adds horizontal spacing between user items; the gap shrinks when all items
     * together would not fit into the root view.
     */
    private class UserItemDecoration(private val rootView: View) : RecyclerView.ItemDecoration() {

        /**
         * Width of a user item, cached from the first item measured after position 0. The value -1
         * means it has not been read yet.
         */
        private var itemWidth = -1

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val itemCount = parent.layoutManager?.itemCount ?: 0
            val adapterPosition = parent.getChildAdapterPosition(view)
            if (adapterPosition == 0) {
                outRect.left += VKUtils.dp(8)
            } else {
                val adapterItemCount = parent.adapter?.itemCount ?: 0
                if (itemWidth == -1) {
                    itemWidth = view.width
                }
                // Estimated width of the whole row: items plus 20dp gaps plus 8dp at each end. For
                // example, with 1px per dp, 3 items of 100px give 300 + 40 + 16 = 356. If the root
                // is 320px wide, the gaps shrink to 12dp.
                val totalWidth = itemWidth * adapterItemCount + (adapterItemCount - 1) * VKUtils.dp(20) + VKUtils.dp(8) * 2
                val rootWidth = rootView.width
                // A root width of 0 means the root has not been laid out yet, so the normal 20dp
                // gap is used.
                outRect.left += if (totalWidth > rootWidth && rootWidth != 0) VKUtils.dp(12) else VKUtils.dp(20)
            }
            // The last position is taken from the layout manager's count, which gives only the
            // final item an 8dp right margin.
            if (adapterPosition == itemCount - 1) {
                outRect.right += VKUtils.dp(8)
            }
        }
    }

    companion object {
        /**
         * Bundle key for the selected user id. It is written only when an id exists.
         */
        private const val SELECTED_USER_ID = "SELECTED_USER_ID"
    }

    /**
     * Uses the selected user's name only when there is more than one account. In that case
     * selectedIndex must be a valid index into users.
     */
    private fun updateContinueButtonText(users: List<UserItem>, selectedIndex: Int) {
        continueButton?.setText(
            if (users.size > 1) getString(R.string.vk_auth_account_continue_as, users[selectedIndex].name)
            else getString(R.string.vk_auth_account_continue)
        )
    }

    /**
     * Fades every other view, but the list and its items are excluded so they are not faded.
     * Requires the fragment's root view to be a ViewGroup.
     */
    private fun beginFadeTransition() {
        val transition = TransitionSet()
            .addTransition(Fade())
            .excludeTarget(recycler, true)
            .excludeChildren(recycler, true)
        TransitionManager.beginDelayedTransition(view as ViewGroup, transition)
    }

    override val eventScreen: SchemeStat.EventScreen get() {
        return SchemeStat.EventScreen.START_PROCEED_AS
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first callback reports a selection and relabels the continue button. The second asks
        // for confirmation, and only the positive button calls onDeleteUserClick.
        adapter = UsersAdapter(authUiManager, { users: List<UserItem>, index: Int ->
            presenter.onUserSelected(users[index].userId)
            updateContinueButtonText(users, index)
        }, { users: List<UserItem>, index: Int ->
            val user = users[index]
            VkBaseAlertDialog.Builder(requireContext())
                .setTitle(R.string.vk_auth_remove_user_title)
                .setMessage(R.string.vk_auth_remove_user_message)
                .setPositiveButton(R.string.vk_auth_remove_accept) { _, _ -> presenter.onDeleteUserClick(user) }
                .setNegativeButton(R.string.vk_auth_remove_cancel, null)
                .show()
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.vk_auth_exchange_login_fragment, container, false)
    }

    /**
     * Releases the terms controller, removes the decoration and detaches the presenter before
     * super, so the presenter stops calling into views that are being destroyed.
     */
    override fun onDestroyView() {
        termsController.onDestroyView()
        recycler.removeItemDecoration(userItemDecoration)
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is stored when no user is selected, so on restore the id comes back as null.
        val selectedUserId = presenter.selectedUserId
        if (selectedUserId != null) {
            outState.putInt(SELECTED_USER_ID, selectedUserId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycler = view.findViewById(R.id.recycler)
        // Orientation 0 is horizontal and the list is not reversed.
        recycler.layoutManager = LinearLayoutManager(requireContext(), 0, false)
        recycler.adapter = adapter
        // A zero change duration makes updateUser refresh an item without a cross-fade.
        recycler.itemAnimator?.changeDuration = 0L
        userItemDecoration = UserItemDecoration(view)
        recycler.addItemDecoration(userItemDecoration)
        continueButton?.setOnClickListenerWithLock { presenter.onContinueClick() }
        useAnotherAccountButton = view.findViewById(R.id.use_another_account)
        useAnotherAccountButton.setOnClickListenerWithLock { presenter.onUseAnotherAccountCLick() }
        registerButton = view.findViewById(R.id.register)
        registerButton?.setOnClickListenerWithLock { presenter.onSignUpClick() }
        settingsButton = view.findViewById(R.id.settings)
        // These handlers use disabledSettingsButtons and settingsDoneButton, which are assigned
        // further down. This works because a click can only happen after onViewCreated has
        // finished.
        settingsButton.setOnClickListener {
            beginFadeTransition()
            adapter.configuring = true
            disabledSettingsButtons.setInvisible()
            settingsDoneButton.setVisible()
        }
        settingsDoneButton = view.findViewById(R.id.settings_done)
        settingsDoneButton.setOnClickListener {
            beginFadeTransition()
            adapter.configuring = false
            disabledSettingsButtons.setVisible()
            settingsDoneButton.setGone()
        }
        disabledSettingsButtons = view.findViewById(R.id.disabled_settings_buttons)
        legalNotesView = view.findViewById(R.id.exchange_login_legal_notes)
        // The continue button's label is read once here, before showUsers can change it, and falls
        // back to an empty string when the button is absent.
        termsController = TermsControllerNew(presenter, legalNotesView, continueButton?.text?.toString() ?: "")
        // Attached last so that every lateinit field is set before the presenter calls back into
        // this view.
        presenter.attachView(this)
    }

    override fun setLoginButtonLocked(locked: Boolean) {
        continueButton?.isEnabled = !locked
    }

    /**
     * Locks the list and secondary buttons. The continue button is handled separately by
     * setLoginButtonLocked.
     */
    override fun setUiLocked(locked: Boolean) {
        adapter.locked = locked
        useAnotherAccountButton.isEnabled = !locked
        registerButton?.isEnabled = !locked
        settingsButton.isEnabled = !locked
    }

    override fun showUsers(users: List<UserItem>, selectedIndex: Int) {
        adapter.setUsers(users, selectedIndex)
        updateContinueButtonText(users, selectedIndex)
    }

    override fun updateUser(user: UserItem) {
        adapter.updateUser(user)
    }

    override fun createPresenter(savedInstanceState: Bundle?): ExchangeLoginPresenter {
        return createPresenter(
            savedInstanceState,
            if (savedInstanceState != null && savedInstanceState.containsKey(SELECTED_USER_ID)) savedInstanceState.getInt(SELECTED_USER_ID) else null
        )
    }

    /**
     * Open so that subclasses can supply a different presenter for the restored selection.
     */
    protected open fun createPresenter(savedInstanceState: Bundle?, selectedUserId: Int?): ExchangeLoginPresenter {
        return ExchangeLoginPresenter(selectedUserId)
    }
}
