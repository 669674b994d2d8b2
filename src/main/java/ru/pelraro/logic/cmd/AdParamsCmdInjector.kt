/*
 * Appends a command that fetches AppsFlyer parameters to a caller's command group without
 * executing it.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.data.cmd.fs.GetAppsFlyerParamsCommand
import ru.pelraro.mailbox.cmd.CommandGroup

class AdParamsCmdInjector {

    fun addAppsFlyerParams(cmdGroup: CommandGroup, context: Context) {
        cmdGroup.addCommand(GetAppsFlyerParamsCommand(context))
    }
}
