package ru.pelraro.data.cmd.database.folders

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.threads.move.MoveThreadsDbCmd

/**
 * Gathers the thread moves of a folder move, so that one holder can take them all back: the
 * holder lists the reverse moves, newest first.
 */
class UndoHolderContainer(private val context: Context) {

    private val moves = ArrayList<MoveThreadsDbCmd.Params>()

    fun addResponse(response: AsyncDbHandler.CommonResponse<*, *>) {
        val move = response.item as? MoveThreadsDbCmd.Params
        if (!response.isFailed && move != null && response.count > 0) {
            moves.add(move)
        }
    }

    val undoHolder: List<MoveThreadsDbCmd.Params>
        get() = moves.reversed().map {
            it.copy(fromFolderId = it.toFolderId, toFolderId = it.fromFolderId, undo = true)
        }
}
