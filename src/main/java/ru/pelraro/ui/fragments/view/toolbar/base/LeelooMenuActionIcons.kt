/*
 * Gives each of the six menu actions its Leeloo-styled drawable, one resource per action.
 */
package ru.pelraro.ui.fragments.view.toolbar.base

import com.my.mail.R

class LeelooMenuActionIcons : MenuActionIcons {
    override fun markReadIcon() = R.drawable.leeloo_ic_action_read
    override fun archiveIcon() = R.drawable.leeloo_ic_action_archive
    override fun deleteIcon() = R.drawable.leeloo_ic_action_delete
    override fun moveIcon() = R.drawable.leeloo_ic_action_move
    override fun spamIcon() = R.drawable.leeloo_ic_action_spam
    override fun flagIcon() = R.drawable.leeloo_ic_action_flag
}
