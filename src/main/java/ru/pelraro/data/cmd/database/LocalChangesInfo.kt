/*
 * Holds a local changes bitmask together with a folder id and the flagged and unread states.
 */
package ru.pelraro.data.cmd.database

data class LocalChangesInfo(val localChangesBitmask: Int,
                            val folderId: Long,
                            val isFlagged: Boolean,
                            val isUnread: Boolean)
