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

    /**
     * The names other screens use: whether export is on, and turning it on.
     */
    val isBackupEnabled: Boolean
        get() = isExportAllowed

    fun backup() = start()
}
