/*
 * Answers the mini app's GET_PHONE_NUMBER bridge request with a signed phone number fetched from
 * the account API. execute stores the request id. It then fetches at once if permissionsHandler
 * already stores PHONE. Otherwise, if the bridge allows background work, it asks for consent with
 * a bottom sheet whose allow button fetches and stores the permission. requestPhoneNumber reads
 * requestId, so execute must run first. Its result becomes an okResult event through
 * createPhoneNumberResultJson, and any error becomes a failed event.
 */
package com.vk.superapp.browser.internal.commands

import androidx.fragment.app.Fragment
import com.vk.superapp.api.dto.account.AccountSignedResponse
import com.vk.superapp.bridges.dto.WebAppBottomSheetData
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.utils.VkAppsErrors.Client
import com.vk.superapp.browser.internal.utils.VkUiPermissionsHandler.Permissions
import org.json.JSONObject

class VkUiGetPhoneNumberCommand(val fragment: Fragment) : VkUiBaseCommand() {

    override fun execute(data: String?) {
        // "42" gives 42 and null gives 0; text that is not a number makes toLong throw
        // NumberFormatException.
        requestId = data?.toLong() ?: 0

        // With no activity attached, nothing is sent to the bridge.
        fragment.activity?.let { activity ->
            val hasPermission =
                permissionsHandler?.hasPermission(Permissions.PHONE) == true
            if (hasPermission) {
                requestPhoneNumber()
            } else {
                // A null bridge or a false check means no sheet is shown and no event is sent.
                val canShow = bridge?.checkForBackgroundWork(
                    JsApiMethodType.GET_PHONE_NUMBER
                ) == true
                if (canShow) {
                    WebAppBottomSheetData.Builder()
                        .setIcon(R.drawable.ic_phone_outline_56)
                        .setTitle(activity.getString(R.string.vk_apps_permissions_phone_title))
                        .setMessage(activity.getString(R.string.vk_apps_permissions_phone_subtitle))
                        .setPositiveButton(activity.getString(R.string.vk_apps_access_allow),
                            object : WebAppBottomSheetData.OnButtonClickedListener {
                                override fun onClicked() {
                                    // Fetches the number and stores PHONE so later requests skip
                                    // the sheet.
                                    requestPhoneNumber()
                                    permissionsHandler?.addPermission(Permissions.PHONE)
                                    analytics?.addSettingsBoxEvent("get_phone_number", "allow")
                                }
                            }).setNegativeButton(
                            activity.getString(R.string.vk_apps_access_disallow),
                            object : WebAppBottomSheetData.OnButtonClickedListener {
                                override fun onClicked() {
                                    bridge?.sendEventFailed(
                                        JsApiMethodType.GET_PHONE_NUMBER,
                                        Client.USER_DENIED
                                    )
                                    analytics?.addSettingsBoxEvent("get_phone_number", "deny")
                                }
                            }
                        ).setOnCancelListener(object : WebAppBottomSheetData.OnCancelListener {
                            // Cancelling the sheet counts as a denial, both in the event and in
                            // analytics.
                            override fun onCancel() {
                                bridge?.sendEventFailed(
                                    JsApiMethodType.GET_PHONE_NUMBER,
                                    Client.USER_DENIED
                                )
                                analytics?.addSettingsBoxEvent("get_phone_number", "deny")
                            }
                        }).build()
                        .also {
                            superappUiRouter.showBottomSheet(it)
                        }

                    // Logged right after showBottomSheet returns, whatever the user later chooses.
                    analytics?.addSettingsBoxEvent("get_phone_number", "show")
                }
            }
        }
    }

    internal fun requestPhoneNumber() {
        // The request is made only when disposables is non-null, since a safe call skips its
        // argument; the request id stored by execute is passed along.
        disposables?.add(superappApi.account.sendAccountGetPhoneNumber(requestId).subscribe(
            { response ->
                bridge?.run {
                    sendEventForJsMethod(
                        JsApiMethodType.GET_PHONE_NUMBER,
                        createPhoneNumberResultJson(response)
                    )
                }
            },
            { ex ->
                bridge?.run {
                    // The error itself goes to sendEventFailed, unlike the fixed Client codes used
                    // for denials.
                    sendEventFailed(JsApiMethodType.GET_PHONE_NUMBER, ex)
                }
            }
        ))
    }

    /**
     * Copies the response's sign and data into "sign" and "phone_number" inside an okResult event.
     */
    private fun createPhoneNumberResultJson(response: AccountSignedResponse) = JSONObject().apply {
        put("sign", response.sign)
        put("phone_number", response.data)
    }.let { createJsonEvent(JsApiMethodType.GET_PHONE_NUMBER.okResult, it) }

    /**
     * Shared between execute and requestPhoneNumber; each execute call replaces it.
     */
    private var requestId: Long = 0
}
