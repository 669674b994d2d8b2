/*
 * Loads configurations in stages. CreateParamsCommand runs first on the computation executor and
 * builds the Omicron and RB request parameters. When it finishes, onExecuteCommand queues a server
 * request for each outdated OMICRON or RB checker, and always queues a disk read of SETTINGS. As
 * each later command completes, its raw configuration is put into one shared
 * LoadConfigurationResult and published through setResult.
 */
package ru.pelraro.config

import android.content.Context

import org.json.JSONException

import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.data.cmd.server.OmicronConfigurationRequest
import ru.pelraro.data.cmd.server.OmicronParams
import ru.pelraro.data.cmd.server.RbParams
import ru.pelraro.data.cmd.server.RequestConfigurationCommand
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.serverapi.ServerCommandBase
import ru.pelraro.util.DirectoryRepository

internal class LoadConfigurationCommandGroup(private val context: Context, private val params: Params) : CommandGroup() {

    /**
     * Inputs for the whole group; the three current Omicron values may be null and are passed
     * unchanged to OmicronParams.Default.from.
     */
    data class Params(
        val configOutdatingCheckers: Map<ConfigurationType, ConfigurationOutdatingChecker>,
        val segments: List<String>,
        val behaviorName: String,
        val currentOmicronConfigVersion: String?,
        val currentOmicronConfigHash: String?,
        val currentOmicronSegment: String?
    )

    /**
     * Step that only builds request parameters; its output drives which follow-up commands
     * onExecuteCommand adds.
     */
    class CreateParamsCommand(
        private val mContext: Context,
        params: Params
    ) : Command<Params, CreateParamsCommand.ResultParamsData>(params) {
        data class ResultParamsData(val omicronParams: OmicronParams, val rbParams: RbParams)

        override fun onExecute(selector: ExecutorSelector): ResultParamsData {
            return createResultParams(selector)
        }

        /**
         * Runs on the single "COMPUTATION" executor rather than the executor used for network or
         * disk work.
         */
        override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
            return selector.getSingleCommandExecutor("COMPUTATION")
        }

        protected fun createResultParams(selector: ExecutorSelector): ResultParamsData {
            val omicronParams = OmicronParams.Default.from(
                mContext,
                params.segments,
                params.behaviorName,
                params.currentOmicronConfigVersion,
                params.currentOmicronConfigHash,
                params.currentOmicronSegment
            )
            // threads configuration slot
            val rbParams = RbParams.Default.fromSlot(mContext, "10457")
            return ResultParamsData(omicronParams, rbParams)
        }
    }

    /**
     * One instance is filled across several callbacks, so each setResult call passes the same
     * object, now holding every entry stored so far.
     */
    private val result: LoadConfigurationResult = LoadConfigurationResult()

    init {
        // This is the only command queued at construction; all others are added from
        // onExecuteCommand once its parameters exist.
        addCommand(CreateParamsCommand(context, params))
    }

    @Throws(JSONException::class)
    override fun <R> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R? {
        // The command is executed by the base class first, and only then is its result inspected
        // to decide which commands to queue or what to store.
        val res = super.onExecuteCommand(command, selector)
        when {
            command is CreateParamsCommand && res is CreateParamsCommand.ResultParamsData -> {
                // A checker that is not outdated, or whose type is neither OMICRON nor RB, queues
                // no request.
                params.configOutdatingCheckers.forEach { (type, checker) ->
                    if (type == ConfigurationType.OMICRON && checker.isOutdated) {
                        addCommand(OmicronConfigurationRequest(context, res.omicronParams))
                    }else if (type == ConfigurationType.RB && checker.isOutdated){
                        addCommand(RequestConfigurationCommand(context, res.rbParams))
                    }
                }
                // The settings file is read from disk whether or not any checker reported an
                // outdated configuration.
                addCommand(readSettingsCommand())
            }
            // A not-modified response stores nothing, so the result has no OMICRON entry in that
            // case.
            command is OmicronConfigurationRequest && ServerCommandBase.statusOK(res)
                    && !ServerCommandBase.statusNotModified(res) -> {
                result.put(ConfigurationType.OMICRON, (res as CommandStatus.OK<*>).data as DTORawConfiguration)
                setResult(result)
            }
            // Unlike the Omicron branch, this one does not check for not-modified before storing.
            command is RequestConfigurationCommand && ServerCommandBase.statusOK(res) -> {
                result.put(ConfigurationType.RB, (res as CommandStatus.OK<*>).data as DTORawConfiguration)
                setResult(result)
            }
            command is ReadConfigurationFromDiskCommand -> {
                // A null disk result leaves SETTINGS out of the result and skips setResult.
                if (command.result != null) {
                    result.put(ConfigurationType.SETTINGS, command.result as DTORawConfiguration)
                    setResult(result)
                }
            }
        }
        // The result goes back to the caller unchanged, whichever branch ran.
        return res
    }

    private fun readSettingsCommand(): Command<*, *> {
        // The path is built from the type's file name under internal storage, the same way
        // ReadConfigurationFromDiskCommandGroup builds it.
        val path = DirectoryRepository.from(context).resolveInternalPath(ConfigurationType.SETTINGS.fileName)
        return ReadConfigurationFromDiskCommand(context, path)
    }
}
