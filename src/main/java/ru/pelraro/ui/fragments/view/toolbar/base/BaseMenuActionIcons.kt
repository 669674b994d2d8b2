/*
 * Gives each of the six menu actions its dark quick-action drawable, for toolbars that take the
 * dark icon set.
 */
package ru.pelraro.ui.fragments.view.toolbar.base

import com.my.mail.R

class BaseMenuActionIcons : MenuActionIcons {
    override fun markReadIcon() = R.drawable.ic_dark_action_read_for_quick_actions
    override fun archiveIcon() = R.drawable.ic_dark_action_archive_for_quick_actions
    override fun deleteIcon() = R.drawable.ic_dark_action_delete_for_quick_actions
    override fun moveIcon() = R.drawable.ic_dark_action_move_for_quick_actions
    override fun spamIcon() = R.drawable.ic_dark_action_spam_for_quick_actions
    override fun flagIcon() = R.drawable.ic_dark_action_flag_for_quick_actions
}
