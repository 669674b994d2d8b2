/*
 * Shows the stored accounts as rows, keeping its own copy of the list and a selected index. Each
 * holder reports taps on a row or its delete button to lambdas built in onCreateViewHolder, which
 * turn the item into an index and pass the full list with that index to the owner's listeners.
 * `configuring` switches the rows to delete mode, hiding selection and badges, and `locked`
 * disables them; changing either redraws every row.
 */
package com.vk.auth.init.exchange

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vk.auth.common.R
import com.vk.auth.main.AuthUiManager
import com.vk.auth.ui.AuthExchangeUserControlView
import com.vk.auth.utils.AuthUtils
import com.vk.palette.VkThemeHelperBase

internal class UsersAdapter(
    private val authUiManager: AuthUiManager,
    private val selectListener: (List<UserItem>, Int) -> Unit,
    private val deleteListener: (List<UserItem>, Int) -> Unit
) : RecyclerView.Adapter<UsersAdapter.UserViewHolder>() {

    private val users = arrayListOf<UserItem>()
    /**
     * -1 means nothing is selected until setUsers or a tap sets an index.
     */
    private var selectedPosition: Int = -1

    var configuring: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var locked: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * UserItem does not override equals, so this matches by identity; an item that is not found
     * maps to row 0.
     */
    private fun indexOfUser(user: UserItem) = users.indexOf(user).let { index ->
        if (index < 0) 0 else index
    }

    class UserViewHolder(
        parent: ViewGroup,
        authUiManager: AuthUiManager,
        private val selectListener: (UserItem) -> Unit,
        private val deleteListener: (UserItem) -> Unit
    ) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.vk_auth_exchange_user_item, parent, false)
    ) {

        private val userControllerView: AuthExchangeUserControlView = itemView.findViewById(R.id.user_controller)

        private val nameView = itemView.findViewById<TextView>(R.id.name)
        private val avatarController = authUiManager.createAvatarImageViewController(
            context = parent.context,
            placeholderResource = R.drawable.vk_placeholder_user_64
        )
        /**
         * Set by bind; the click listeners read it, so a holder reacts only after it has been
         * bound once.
         */
        private lateinit var user: UserItem

        init {
            userControllerView.setAvatarView(avatarController.imageView, AuthUtils.dp(0.5f), VkThemeHelperBase.resolveColor(parent.context, R.attr.vk_separator_alpha))
            userControllerView.setOnClickListener {
                selectListener(user)
            }
            userControllerView.getDeleteButton().setOnClickListener {
                deleteListener(user)
            }
        }

        fun bind(user: UserItem, selected: Boolean, locked: Boolean, configuring: Boolean) {
            this.user = user
            userControllerView.isEnabled = !locked
            userControllerView.setNotificationsCount(user.notificationsCount)

            // The badge shows only for positive counts, so -1 (never refreshed) and 0 both hide
            // it.
            val notificationsVisible = user.notificationsCount > 0 && !configuring
            userControllerView.setNotificationsIconVisible(notificationsVisible)
            userControllerView.setSelectionVisible(selected && !configuring)
            userControllerView.setDeleteButtonVisible(configuring)

            avatarController.load(user.avatar?.let(Uri::parse))
            nameView.text = user.name
        }
    }

    override fun getItemCount() = users.size

    fun setUsers(users: List<UserItem>, selectedPosition: Int) {
        this.users.clear()
        this.users += users
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    fun updateUser(user: UserItem) {
        // Matched by userId because the refreshed item is a new object; an id that is not in the
        // list is ignored.
        val indexOfUser = users.indexOfFirst { it.userId == user.userId }
        if (indexOfUser != -1) {
            users[indexOfUser] = user
            notifyItemChanged(indexOfUser)
        }
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        // A lone user is never drawn as selected: with one row and selectedPosition 0, the
        // condition is false.
        holder.bind(users[position], position == selectedPosition && users.size > 1, locked, configuring)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        // The listener runs even when the same row is tapped again. Tapping row 2 while row 0 is
        // selected redraws only rows 0 and 2.
        return UserViewHolder(parent, authUiManager, {
            val oldSelected = selectedPosition
            selectedPosition = indexOfUser(it)
            selectListener(users, selectedPosition)
            if (selectedPosition != oldSelected) {
                if (oldSelected != -1) {
                    notifyItemChanged(oldSelected)
                }
                notifyItemChanged(selectedPosition)
            }
        }, {
            // The adapter does not remove the row itself; the owner must call setUsers with the
            // new list.
            val indexOfUser = indexOfUser(it)
            deleteListener(users, indexOfUser)
        })
    }
}
