package ru.pelraro.ui.fragments.adapter

/**
 * The drawables of the buttons that a swiped row shows.
 */
interface QuickActionIcons {
    val flagIcon: Int
    val readIcon: Int
    val moveIcon: Int
    val spamIcon: Int
    val unspamIcon: Int
    val deleteIcon: Int
    val archiveIcon: Int
}
