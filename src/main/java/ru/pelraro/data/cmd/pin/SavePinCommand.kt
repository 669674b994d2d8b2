/*
 * Saves the pin through the given PinStorage on the single-command executor chosen for IPC, and
 * returns the storage's own success flag.
 */
package ru.pelraro.data.cmd.pin

import ru.pelraro.MailApplication
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.pin.PinCode
import ru.pelraro.pin.PinStorage

/**
 * Stores the new pin; the result tells whether it was stored.
 */
class SavePinCommand(private val application: MailApplication, private val storage: PinStorage, pinCode: PinCode)
    : Command<PinCode, Boolean>(pinCode) {

    override fun onExecute(selector: ExecutorSelector): Boolean = storage.savePin(params)

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor =
            selector.getSingleCommandExecutor(ExecutorSelector.IPC)
}
