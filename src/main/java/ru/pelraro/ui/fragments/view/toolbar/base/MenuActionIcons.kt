package ru.pelraro.ui.fragments.view.toolbar.base

/**
 * Drawable resource ids of the icons that the mail actions show in a toolbar menu.
 */
interface MenuActionIcons {
    fun markReadIcon(): Int
    fun archiveIcon(): Int
    fun deleteIcon(): Int
    fun moveIcon(): Int
    fun spamIcon(): Int
    fun flagIcon(): Int
}
