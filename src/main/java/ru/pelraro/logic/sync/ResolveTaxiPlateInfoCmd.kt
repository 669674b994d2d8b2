/*
 * Builds the taxi plate result for one message as a chain of commands that grows while it runs.
 * Each finished child passes through onExecuteCommand, which decides whether to add the next step.
 * The group's Result is refined in place: app accessibility first, then the destination address
 * from the database or from geocoding.
 */
package ru.pelraro.logic.sync

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.taxi.Address
import ru.pelraro.data.cmd.database.taxi.GetAddressCommand
import ru.pelraro.data.cmd.database.taxi.SaveAddressCommand
import ru.pelraro.data.cmd.server.AddressGeocodingRequestCommand
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.plates.taxi.AppAccessibility
import ru.pelraro.logic.plates.taxi.Result
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand

/**
 * How to resolve taxi plate info:
 * 1. Check applications available on phone
 * 2. If any of them is accessible, try to load the saved address by message id
 * 3. If no address is saved, geocode it from the destination address and city and save the result
 */
internal class ResolveTaxiPlateInfoCmd(
    private val mailboxContext: BaseMailboxContext,
    private val msgId: String,
    private val context: Context,
    private val addressTo: String,
    private val city: String,
    packageNames: LinkedHashMap<String, Boolean>
) : CommandGroup() {

    /**
     * The initial result marks every package NO_PLAY_MARKET with no address. For example, {a, b}
     * gives {a: NO_PLAY_MARKET, b: NO_PLAY_MARKET}. This gives the group a Result even if no later
     * step succeeds, and setAddressResult relies on it being a Result.
     */
    init {
        addCommand(CheckAppStatusCommand(context, packageNames))
        setResult(
            Result(
                to = null,
                appsAccessibility = LinkedHashMap(packageNames.mapValues { AppAccessibility.NO_PLAY_MARKET })
            )
        )
    }

    override fun <R : Any?> onExecuteCommand(cmd: Command<*, R>?, selector: ExecutorSelector?): R {
        val result = super.onExecuteCommand(cmd, selector)
        when (cmd) {
            is CheckAppStatusCommand -> handleAppStatus(cmd)
            is GetAddressCommand -> {
                // A response that isn't a CommonResponse, or that has no data, is treated as no
                // saved address and triggers geocoding.
                val address = (result as? AsyncDbHandler.CommonResponse<*, *>)?.data as Address?
                if (address != null) {
                    setAddressResult(address)
                } else {
                    addGeocodingRequest()
                }
            }
            is AddressGeocodingRequestCommand -> if (NetworkCommand.statusOK(result)) {
                handleGeocodingResult(cmd)
            }
        }

        return result
    }

    private fun addGeocodingRequest() {
        val params = AddressGeocodingRequestCommand.Params(
            mailboxContext = mailboxContext,
            recipient = addressTo,
            fallbackRegionId = city
        )
        addCommand(AddressGeocodingRequestCommand(context, params))
    }

    private fun handleAppStatus(cmd: CheckAppStatusCommand) {
        @Suppress("UNCHECKED_CAST")
        val result = cmd.result as LinkedHashMap<String, AppAccessibility>
        setResult(Result(null, result))
        // The address lookup is added only if at least one app has a status other than
        // NO_PLAY_MARKET. Otherwise the group ends with only appsAccessibility filled in.
        if (result.values.any { status -> status !== AppAccessibility.NO_PLAY_MARKET }) {
            val profile = mailboxContext.profile
            val param = GetAddressCommand.Params(profile.login, msgId)
            addCommand(GetAddressCommand(context, param))
        }
    }

    private fun handleGeocodingResult(command: AddressGeocodingRequestCommand) {
        val result = command.result as CommandStatus<*>
        val latLng = result.data as AddressGeocodingRequestCommand.Address
        val profile = mailboxContext.profile
        val address = Address(latLng.longitude.toString(), latLng.latitude.toString(), msgId, profile.login)
        // Saves the geocoded point under this message id and login, the same pair that
        // handleAppStatus uses to query GetAddressCommand.
        addCommand(SaveAddressCommand(context, address))
        setAddressResult(address)
    }

    private fun setAddressResult(address: Address) {
        // copy keeps the appsAccessibility already set and fills in only the address.
        val result = result as Result
        setResult(result.copy(to = address))
    }
}
