package ru.pelraro.data.cmd.pin

import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.pin.PinCode
import ru.pelraro.pin.PinStorage
import ru.pelraro.pin.check.CheckPinStatus

/**
 * Checks the entered pin against the stored one; the result is the check's status.
 */
class CheckPinCommand(private val storage: PinStorage, pinCode: PinCode) : Command<PinCode, CheckPinStatus>(pinCode) {

    override fun onExecute(selector: ExecutorSelector): CheckPinStatus = storage.checkPin(params)

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor =
            selector.getSingleCommandExecutor(ExecutorSelector.IPC)
}
