package ru.pelraro.data.cmd.database

import ru.pelraro.data.entities.MailMessage

/**
 * The merge of a loaded page of mail items into the database.
 */
class MergeMailItems private constructor() {

    /**
     * What the merge answers: whether it merged, the error that stopped it (null when none),
     * whether the merged page was the last one, and the changes it made to the messages.
     */
    class Result(
            private val success: Boolean,
            val error: Exception?,
            val isLastPage: Boolean,
            override val events: List<MergeEvent<MailMessage>>
    ) : MergeResult<MailMessage> {
        override fun isSuccess(): Boolean = success
    }
}
