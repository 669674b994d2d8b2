/*
 * Defines how to log into a folder with a password and publish the outcome as one of four states
 * on a data channel.
 */
package ru.pelraro.ui

import ru.pelraro.march.channel.DataChannel

interface FolderLoginInteractor {

    fun getStateChannel(): DataChannel<State>

    fun loginFolder(folderId: Long, folderPass: String)

    sealed class State {
        object Cancelled : State()
        object Error : State()
        object AccessDenied : State()
        object AccessSuccess : State()
    }
}
