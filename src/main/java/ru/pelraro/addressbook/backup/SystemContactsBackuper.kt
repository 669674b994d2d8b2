package ru.pelraro.addressbook.backup

interface SystemContactsBackuper {
    fun start()

    fun stop()

    fun reset()

    /**
     * Read-only state: whether export is allowed, and the backup period.
     */
    val isExportAllowed: Boolean

    val backupPeriod: Int
}
