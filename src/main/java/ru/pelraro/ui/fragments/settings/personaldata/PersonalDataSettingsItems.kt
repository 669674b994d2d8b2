/*
 * Personal data settings rows, shown in the order the interactor lists.
 */
package ru.pelraro.ui.fragments.settings.personaldata

enum class PersonalDataSettingsItems {
    NAME_AND_AVATAR, SIGNATURE, PHONE_SETTINGS, SECURITY, DELETE_ACCOUNT
}
