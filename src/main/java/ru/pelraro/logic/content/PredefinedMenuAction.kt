/*
 * Enumerates toolbar actions for a mailbox menu, each with a title resource and an icon picked
 * from a MenuActionIcons source.
 */
package ru.pelraro.logic.content

import com.my.mail.R

import ru.pelraro.ui.fragments.mailbox.ActionMenu
import ru.pelraro.ui.fragments.view.toolbar.base.MenuActionIcons

enum class PredefinedMenuAction constructor(private val titleResId: Int) {
    READ(R.string.mapp_mark_all_read) {
        override fun getIconResId(menuActionIcons: MenuActionIcons) = menuActionIcons.markReadIcon()
    },
    ARCHIVE(R.string.archive) {
        override fun getIconResId(menuActionIcons: MenuActionIcons) = menuActionIcons.archiveIcon()
    },
    DELETE(R.string.delete) {
        override fun getIconResId(menuActionIcons: MenuActionIcons) = menuActionIcons.deleteIcon()
    },
    MOVE(R.string.action_move_to_folder) {
        override fun getIconResId(menuActionIcons: MenuActionIcons) = menuActionIcons.moveIcon()
    },
    SPAM(R.string.mapp_mark_as_spam) {
        override fun getIconResId(menuActionIcons: MenuActionIcons) = menuActionIcons.spamIcon()
    },
    FLAG(R.string.mapp_mark_all_flagged) {
        override fun getIconResId(menuActionIcons: MenuActionIcons) = menuActionIcons.flagIcon()
    };

    /**
     * Built once per constant from its enum name and title resource.
     */
    val action = ActionMenu.Action(name, titleResId)

    /**
     * Each constant maps itself to one icon accessor, so supplying another MenuActionIcons changes
     * icons without touching titles.
     */
    abstract fun getIconResId(menuActionIcons: MenuActionIcons): Int
}
