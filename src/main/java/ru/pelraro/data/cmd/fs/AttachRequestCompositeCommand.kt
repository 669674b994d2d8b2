/*
 * Serves an attachment download by wrapping one inner AttachRequestCommand and returning a file
 * already held by the receiver when there is one. The receiver is built first and handed to the
 * inner command. The inner command owns the params, the request params and the observer list. All
 * progress calls and observer registrations go to it. When the inner command does run, the started
 * and finished flags record that it was entered and that it returned.
 */
package ru.pelraro.data.cmd.fs

import android.content.Context

import ru.pelraro.data.cmd.AttachRequest
import ru.pelraro.data.cmd.server.AttachRequestCommand
import ru.pelraro.logic.cmd.AttachFileReceiver
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.CompositeCommand
import ru.pelraro.mailbox.cmd.ProgressListener
import ru.pelraro.mailbox.cmd.ProgressObservable
import ru.pelraro.network.HostProvider
import ru.pelraro.serverapi.AuthorizationAwareCommand

/**
 * The secondary constructor passes a null HostProvider through to the inner command.
 */
open class AttachRequestCompositeCommand(val context: Context,
                                         private val params: AttachRequestCommand.Params,
                                         provider: HostProvider?,
                                         listener: ProgressListener<AttachRequest.ProgressData>?,
                                         isCheckRequired: Boolean)
    : CompositeCommand<Any?, CommandStatus<*>>(), AttachRequest.Command, ProgressObservable<AttachRequest.ProgressData>, AuthorizationAwareCommand {

    constructor(context: Context,
                params: AttachRequestCommand.Params,
                listener: ProgressListener<AttachRequest.ProgressData>?,
                isCheckRequired: Boolean)
            : this(context, params, null, listener, isCheckRequired)

    /**
     * Both flags stay false when executeRequest returns early with existing content. finished also
     * stays false if executeCommand throws.
     */
    private var started = false
    private var finished = false

    val attachRequestParams: AttachRequestCommand.Params get() = command.params

    /**
     * Must be declared before command, because the inner command is built with this receiver and
     * properties initialise in declaration order.
     */
    private val receiver = AttachFileReceiver(context, params.login, params)
    private val command: AttachRequestCommand = AttachRequestCommand(context, params, provider, listener, isCheckRequired, receiver)

    override fun execute(): CommandStatus<*> = executeRequest()

    /**
     * Routes through publishProgress, so a subclass that overrides publishProgress also changes
     * what observers receive here.
     */
    override fun notifyObservers(progressData: AttachRequest.ProgressData) {
        publishProgress(progressData)
    }

    fun isStarted() = started

    fun isFinished() = finished

    /**
     * Listeners are kept only by the inner command, so adding or removing them here acts on its
     * list.
     */
    override fun addObserver(listener: ProgressListener<AttachRequest.ProgressData>) {
        command.addObserver(listener)
    }

    override fun removeObserver(listener: ProgressListener<AttachRequest.ProgressData>) {
        command.removeObserver(listener)
    }

    override fun getObservers(): List<ProgressListener<AttachRequest.ProgressData>> = command.observers

    open fun publishProgress(data: AttachRequest.ProgressData) {
        command.publishProgress(data)
    }

    override fun getRequestParams(): AttachRequest.Params = command.requestParams

    /**
     * Returns the result inherited from CompositeCommand.
     */
    override fun getCommandStatus() = result

    protected open fun executeRequest(): CommandStatus<*> {
        // When the receiver has content and deleteFile() returns false, the inner command is
        // skipped. Observers get one progress event carrying the attachment's full size, and the
        // result wraps the receiver's file and content length.
        if (receiver.hasContent() && !receiver.deleteFile()) {
            val attachFilesize = params.attach.getFileSizeInBytes()
            receiver.notifyProgress(AttachRequest.ProgressData(attachFilesize))
            return CommandStatus.OK(AttachRequest.Result(receiver.file, receiver.contentLength))
        }

        started = true
        // The inner command's status is returned unchanged.
        val status = executeCommand(command)
        finished = true
        return status
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as AttachRequestCompositeCommand
        // Two instances are equal when their request params are equal, whatever their context,
        // listener or host provider.
        return getRequestParams() == other.getRequestParams()
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + params.hashCode()
        return result
    }
}
