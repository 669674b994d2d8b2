package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.Param

/**
 * The query of a configuration request to the RB server: the slot the configuration is kept
 * under and the app's version.
 */
open class RbParams(
        @field:Param(method = HttpMethod.GET, name = "slot") val slot: String,
        @field:Param(method = HttpMethod.GET, name = "app_version") val appVersion: String?
) {

    override fun toString(): String = "RbParams(slot=$slot, app=$appVersion)"

    object Default {
        fun fromSlot(context: Context, slot: String): RbParams =
                RbParams(slot, OmicronParams.appVersionName(context))
    }
}
