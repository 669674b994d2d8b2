/*
 * Identifies each row that the appearance settings interactor may add to its list.
 */
package ru.pelraro.ui.fragments.settings.appearance

enum class AppearanceSettingsItems {
    DARK_THEME,
    THEME_PICKER,

    AVATAR_IN_MESSAGE_LIST,
    MESSAGE_SNIPPETS,
    ADS_SUBSCRIPTIONS,
    ADS_ENABLED,

    THREADS,
    PRIVACY,
    PORTAL_MODE_TOGGLE,
    PORTAL_APPS_CHOOSER
}
