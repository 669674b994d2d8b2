/*
 * Starts calls-server requests for the current account. Each public method builds a request
 * command from the login that DataManager reports and the shared calls auth provider, then hands
 * it to execute together with an observer. The observer turns the finished command status into the
 * caller's Result. Because execute observes on Schedulers.mainThread(), every callback runs on the
 * main thread.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.CallsRepository
import ru.pelraro.data.cmd.server.calls.CallsCreateRoomRequest
import ru.pelraro.data.cmd.server.calls.CallsInviteMemberRequest
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.serverapi.ServerCommandBaseParams

open class CallsRepositoryImpl(
    private val dataManager: DataManager,
    private val authProvider: CallsAuthProvider
) : CallsRepository {

    override fun createRoom(callback: (Result<CallsRepository.CreateRoomResult, Unit>) -> Unit) {
        val login = dataManager.getCurrentLogin()
        // The second ServerCommandBaseParams argument is null here. The folder state that execute
        // passes to AuthorizedCommandImpl is also null.
        val request = CallsCreateRoomRequest(dataManager.applicationContext, ServerCommandBaseParams(login, null), authProvider)
        execute(login, request, CreateRoomObserver(callback))
    }

    override fun inviteMember(roomId: String, email: String, callback: (Result<Unit, CallsRepository.Error>) -> Unit) {
        val login = dataManager.getCurrentLogin()
        // The room id and email go into the request params, and the observer can report a
        // forbidden-invite error as well as EmptyError.
        val request = CallsInviteMemberRequest(dataManager.applicationContext, CallsInviteMemberRequest.Params(roomId, email, login, null), authProvider)
        execute(login, request, InviteMemberObserver(callback))
    }

    /**
     * Runs the calls request as an authorized command of the account and reports on the main thread.
     */
    private fun execute(login: String, request: Command<*, *>, observer: ObservableFuture.Observer<Any>) {
        // The same login that built the request is given to the authorized command, so both act
        // for one account; the request must be built before this call.
        AuthorizedCommandImpl(dataManager.applicationContext, request, login, null).execute(ExecutorSelectors.defaultSelector())
                .observe(Schedulers.mainThread(), observer)
    }
}
