/*
 * Command that saves a list of folder grants through the grant repository and runs on the single
 * executor named "DATABASE". onExecute delegates to runMerge, which passes the whole list to
 * insert in one call.
 */
package ru.pelraro.data.cmd.database

import ru.pelraro.glasha.data.repositories.GrantRepository
import ru.pelraro.glasha.domain.models.business.FolderGrants
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector

class MergeGrants(private val grantRepository: GrantRepository,
                  private val grantsList: List<FolderGrants>) : Command<List<FolderGrants>, Unit>(grantsList) {

    override fun onExecute(selector: ExecutorSelector) {
        runMerge(selector)
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor = selector.getSingleCommandExecutor("DATABASE")

    protected fun runMerge(selector: ExecutorSelector) {
        grantRepository.insert(grantsList)
    }

}
