package ru.pelraro.data.cmd.database.sync

/**
 * How a pending "mark the whole folder" change sets its letters (folders take no flags).
 */
enum class MarkSyncOperation {
    SET_UNREAD, UNSET_UNREAD
}
