/*
 * Contract for a folder, thread or search load. It builds the database command, handles the
 * command's result afterwards, and names the content types the load depends on.
 */
package ru.pelraro.logic.repository.strategy.database

import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.mailbox.cmd.Command

interface DatabaseLoadStrategy<ID> {

    fun createCommand(params: LoadMailsParams<ID>): Command<*, *>

    /**
     * No-op by default, so only strategies that need post-processing override it.
     */
    fun onResult(params: LoadMailsParams<ID>, result: Any) = Unit

    fun getContentTypes(): Array<String>
}
