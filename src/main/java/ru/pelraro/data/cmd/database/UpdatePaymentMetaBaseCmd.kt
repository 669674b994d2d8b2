/*
 * Shared base for commands that rewrite a JSON array of payment meta stored on an entity.
 * Subclasses load their row in request, pass its stored array string to updateMetaArray and write
 * the returned string back. Params is only a marker, and the concrete params class picks the path.
 * A push update merges changed fields into one matching meta object, while a full update replaces
 * the whole array.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import org.json.JSONArray
import org.json.JSONObject

import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailPaymentsMetaUtils
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.JsonUtils

@LogConfig(logLevel = Level.D, logTag = "UpdatePaymentMetaBaseCmd")
internal abstract class UpdatePaymentMetaBaseCmd<T> : DatabaseCommandBase<
        UpdatePaymentMetaBaseCmd.Params, T, String> {

    interface Params

    abstract class MetaUpdateFromPushParams(
            val metaType: MailPaymentsMeta.Type,
            val index: Int,
            val updatedFields: JSONObject
    ) : Params

    abstract class FullMetaArrayUpdateParams(val metaJsonArray: String) : Params

    constructor(context: Context,
                params: Params,
                entityType: Class<T>) : super(context, entityType, params)

    // Builds the new meta JSON array from the stored one according to the params type
    protected fun updateMetaArray(sourceMetaArray: String): String {
        // Copies the inherited property into a local so the when branches can smart-cast it.
        val params = params

        return when (params) {
            is MetaUpdateFromPushParams -> {
                val metaArray = JSONArray(sourceMetaArray)
                // When no meta matches the type and index, indexOfType gives -1 and the array is
                // serialized back without edits.
                val index = MailPaymentsMetaUtils.indexOfType(params.metaType, params.index, metaArray)
                if (index != -1) {
                    val meta = metaArray.getJSONObject(index)
                    // merge changes meta in place, and meta is an element of metaArray, so
                    // serializing metaArray below carries the change.
                    if (MailPaymentsMetaUtils.canApplyUpdate(meta, params.updatedFields)) {
                        JsonUtils.merge(meta, params.updatedFields)
                        log.d("Updating meta from push, updated fields: " + params.updatedFields)
                    } else {
                        log.w("Update restricted because of payment status conflict!")
                    }
                }
                metaArray.toString()
            }

            is FullMetaArrayUpdateParams -> {
                log.d("Updating full meta array from $sourceMetaArray to ${params.metaJsonArray}")
                // The stored array is dropped, not merged with the new one.
                params.metaJsonArray
            }
            else -> {
                log.w("Unknown params type!")
                ""
            }
        }
    }

    companion object {
        private val log = Log.getLog(UpdatePaymentMetaBaseCmd::class.java)
    }
}
