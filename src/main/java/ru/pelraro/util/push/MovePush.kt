package ru.pelraro.util.push

/**
 * A pushed move of a message to another folder: the message msgId of the account profileId now
 * lies in the folder folderTo.
 */
data class MovePush(
        val msgId: String,
        val profileId: String,
        val folderTo: Long
)
