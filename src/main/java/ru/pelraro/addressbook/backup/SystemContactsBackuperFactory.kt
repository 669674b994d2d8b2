/*
 * Declares a factory for SystemContactsBackuper instances, which the worker uses to check whether
 * export is allowed.
 */
package ru.pelraro.addressbook.backup

interface SystemContactsBackuperFactory {
    fun createBackuper(): SystemContactsBackuper
}
