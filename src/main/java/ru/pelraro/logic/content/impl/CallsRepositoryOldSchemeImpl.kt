/*
 * Joins a call room in two steps: a token result arrives first, then a V1 join command is run. On
 * OK, only that token is returned as the member result. JoinRoomTokenCallback is a function object
 * for the token step. It keeps the outer repository, the login, the folder state and the room id,
 * so a delivered token can be passed on to the private joinRoomRequest. Any failure, cancellation
 * or exception in either step reaches the caller as EmptyError.
 */
package ru.pelraro.logic.content.impl

import android.content.Context
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.CallsRepository
import ru.pelraro.data.cmd.server.calls.CallsJoinRoomRequest
import ru.pelraro.data.cmd.server.calls.CallsJoinRoomV1Request
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.serverapi.FolderState

class CallsRepositoryOldSchemeImpl protected constructor(
    private val dataManager: DataManager,
    private val authProvider: CallsAuthProvider
) : CallsRepositoryImpl(dataManager, authProvider) {

    /**
     * Looks up the account's full name for the join params and runs the join as an authorized
     * command, using the same login and folder state for both. The token is not sent with the
     * command; it is handed back only after an OK status.
     */
    private fun joinRoomRequest(login: String,
                                folderState: FolderState?,
                                roomId: String,
                                token: String,
                                callback: (Result<CallsRepository.RequestMemberResult, CallsRepository.Error>) -> Unit
    ) {
        val fullName: String = dataManager.getAccountFullName(login)
        val context: Context = dataManager.applicationContext
        val joinRoomCommand = CallsJoinRoomV1Request(dataManager.applicationContext, CallsJoinRoomRequest.Params(roomId, login, fullName, folderState), authProvider)
        AuthorizedCommandImpl(context, joinRoomCommand, login, folderState).execute(ExecutorSelectors.defaultSelector())
                .observe(Schedulers.mainThread(), object : ObservableFuture.Observer<Any> {
                    override fun onDone(o: Any?) {
                        // Every non-OK status, whatever its type, collapses into EmptyError, so
                        // the caller cannot tell failure causes apart.
                        if (o is CommandStatus.OK<*>) {
                            callback(Result.success(createMemberResult(token)))
                        } else {
                            callback(Result.failure(CallsRepository.Error.EmptyError))
                        }
                    }

                    override fun onCancelled() {
                        callback(Result.failure(CallsRepository.Error.EmptyError))
                    }

                    override fun onError(e: Exception) {
                        callback(Result.failure(CallsRepository.Error.EmptyError))
                    }
                })
    }

    private fun createMemberResult(token: String): CallsRepository.RequestMemberResult {
        // Only the token field is filled in; the other two fields are empty strings.
        return CallsRepository.RequestMemberResult(token, "", "")
    }

    internal class JoinRoomTokenCallback(private val outer: CallsRepositoryOldSchemeImpl,
                                         private val callback: (Result<CallsRepository.RequestMemberResult, CallsRepository.Error>) -> Unit,
                                         private val login: String,
                                         private val folderState: FolderState?,
                                         private val roomId: String) : (Result<CallsRepository.RequestTokenResult, Unit>) -> Unit {

        override fun invoke(tokenResult: Result<CallsRepository.RequestTokenResult, Unit>) {
            // A null value means no token was obtained, so the join command is never started and
            // EmptyError is reported at once.
            val result = tokenResult.getValueOrNull()
            if (result != null) {
                outer.joinRoomRequest(login, folderState, roomId, result.token, callback)
            } else {
                callback(Result.failure(CallsRepository.Error.EmptyError))
            }
        }
    }
}
