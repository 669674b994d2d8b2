/*
 * Declares persisted backup settings: the last recorded backup period and whether contact export
 * is on.
 */
package ru.pelraro.addressbook.backup

interface ContactsBackupPrefs {
    var lastBackupPeriod: Int
    var isExportEnabled: Boolean
}
