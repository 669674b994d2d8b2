/*
 * Feeds a horizontal account list whose item at index 0 is a '+' button that forwards clicks to
 * AddAccountListener, followed by the mailbox profiles. updateAccounts puts that button in front
 * of each new list. When ProfileDiffCallback.hasSameSize() is true it dispatches a DiffUtil diff;
 * otherwise it rebuilds everything and decides whether to loop. In loop mode the item count
 * becomes Int.MAX_VALUE, and getItemViewType, onBindViewHolder and getWrapperForHolder reduce each
 * position modulo accounts.size, so the button and profiles repeat.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.design.DesignManager

open class LeelooAccountsAdapter(
    context: Context,
    private val designManager: DesignManager,
    profileItemClickListener: OnItemClickListenerComposite<MailboxProfile>,
    val addAccountListener: AddAccountListener
) : AccountsAdapter(
    context, profileItemClickListener
) {
    /**
     * Pixel size of one account avatar, used in the infinite-scroll threshold in updateAccounts.
     */
    private val avatarSize = context.resources.getDimensionPixelSize(R.dimen.leeloo_account_avatar_size_active)
    /**
     * Set only by a full rebuild in updateAccounts; resetToPlusButton clears it and a same-size
     * diff leaves it unchanged.
     */
    var isInfiniteScroll: Boolean = false
        private set

    /**
     * In 'Leeloo' interface the accounts horizontal list starts with a special '+' button.
     * Resets the list to this button only.
     */
    fun resetToPlusButton() {
        accounts = listOf(ProfileWrapper.empty())
        isInfiniteScroll = false
        notifyDataSetChanged()
    }

    override fun updateAccounts(
        newAccounts: List<ProfileWrapper>,
        activeLogin: String?,
        counterMaxValue: Int
    ) {
        val oldAccounts: List<ProfileWrapper> = accounts
        // Index 0 is always the '+' placeholder, so profile k sits at adapter position k + 1.
        val allAccounts = listOf(ProfileWrapper.empty()) + newAccounts
        // getActiveLogin() still returns the previous login here because the field is assigned
        // only on the next line, so the callback compares old state with new.
        val diffCallback = AccountsAdapter.ProfileDiffCallback(oldAccounts, getActiveLogin(), allAccounts, activeLogin)
        this.activeLogin = activeLogin
        accounts = allAccounts
        if (diffCallback.hasSameSize()) {
            // Item changes are animated without move detection; isInfiniteScroll keeps whatever
            // value it had.
            DiffUtil.calculateDiff(diffCallback, false).dispatchUpdatesTo(this)
        } else {
            // Loops only with the Leeloo design on and when the profiles' total size minus one and
            // a half avatars exceeds half of counterMaxValue (integer division). Example:
            // avatarSize 100, 5 profiles, counterMaxValue 600 gives 500 - 150 = 350 > 300, so it
            // loops; 4 profiles give 250 and do not.
            isInfiniteScroll = designManager.isLeelooEnabled
                                    && newAccounts.size * avatarSize - avatarSize * 1.5 > counterMaxValue / 2
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        // Int.MAX_VALUE makes the list practically endless; each position is mapped back to real
        // data with % accounts.size.
        return if (isInfiniteScroll) Int.MAX_VALUE else super.getItemCount()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val viewType = getItemViewType(i)
        if (viewType != VIEW_TYPE_PLUS_BUTTON) {
            // Profile rows are bound at the wrapped index so the base class reads an existing
            // entry of accounts.
            super.onBindViewHolder(holder, i % accounts.size)
        } else {
            // The button has no login or name, so both account tags get PLUS_BUTTON_TAG instead.
            holder.itemView.setTag(R.id.tag_account_login, PLUS_BUTTON_TAG)
            holder.itemView.setTag(R.id.tag_account_name, PLUS_BUTTON_TAG)
        }
    }

    override fun getWrapperForHolder(holder: RecyclerView.ViewHolder, i: Int): ProfileWrapper {
        return accounts[i % accounts.size]
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // View types come from getItemViewType, so VIEW_TYPE_PLUS_BUTTON marks the '+' item; every
        // other type is created by the base class.
        return if (i != VIEW_TYPE_PLUS_BUTTON) {
            super.onCreateViewHolder(parent, i)
        } else {
            createAddAccountHolder(parent, parent.context)
        }
    }

    private fun createAddAccountHolder(parent: ViewGroup, context: Context): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.leeloo_add_account_item, parent, false)
        return AddAccountHolder(view)
    }

    override fun getItemViewType(i: Int): Int {
        // Example: with the button and 3 profiles, positions 0, 4 and 8 all map to 0 and return
        // the button type. accounts must not be empty, or % throws ArithmeticException; both
        // setters here put the button first.
        val position = i % accounts.size
        return if (position == 0) {
            VIEW_TYPE_PLUS_BUTTON
        } else {
            super.getItemViewType(position)
        }
    }

    /**
     * A no-op, so item views keep the layout params they were inflated with.
     */
    override fun applyLayoutParams(
        params: ViewGroup.LayoutParams?,
        otherParams: ViewGroup.LayoutParams?,
        convertView: AccountsAdapter.AccountHolder
    ) {
        // Layout params are left unchanged
    }

    override fun getLayoutRes(): Int {
        return R.layout.leeloo_account_horizontal_list_item
    }

    inner class AddAccountHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Clicks on the container inside the '+' item go to the adapter's addAccountListener,
            // which this inner class can reach.
            view.findViewById<View>(R.id.add_account_container).setOnClickListener { addAccountListener.onAddAccountClick() }
        }
    }

    interface AddAccountListener {
        fun onAddAccountClick()
    }

    companion object {
        /**
         * Must differ from every view type the base getItemViewType returns, or profile rows would
         * be built as '+' buttons.
         */
        private const val VIEW_TYPE_PLUS_BUTTON = 42
        private const val PLUS_BUTTON_TAG: String = "plus_button_tag"
    }
}
