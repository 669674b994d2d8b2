/*
 * Declares the two backup actions a contact-permission presenter must provide.
 */
package ru.pelraro.logic.addressbook.permission

interface ContactPermissionPresenter {
    fun updateBackup()

    fun disableBackup()
}
