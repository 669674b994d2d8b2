/*
 * Maps each quick action declared by QuickActionIcons to a fixed drawable resource ID. Every
 * getter returns a constant, so repeated reads give the same value and nothing is loaded or cached
 * here.
 */
package ru.pelraro.ui.fragments.adapter

import com.my.mail.R

class LeelooQuickActionIcons : QuickActionIcons {
    override val flagIcon: Int
        get() = R.drawable.ic_dark_action_flag_for_quick_actions
    override val readIcon: Int
        get() = R.drawable.ic_dark_action_read_for_quick_actions
    override val moveIcon: Int
        get() = R.drawable.ic_dark_action_move_for_quick_actions
    override val spamIcon: Int
        get() = R.drawable.ic_dark_action_spam_for_quick_actions
    override val unspamIcon: Int
        get() = R.drawable.ic_dark_action_unspam_for_quick_actions
    override val deleteIcon: Int
        get() = R.drawable.ic_dark_action_delete_for_quick_actions
    override val archiveIcon: Int
        get() = R.drawable.ic_dark_action_archive_for_quick_actions
}
