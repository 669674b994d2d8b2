/*
 * Answers the mini app's GET_GEODATA bridge request with the device's coordinates, an
 * "unavailable" reply or a failed event. execute chooses the path. A request with data
 * "from_vk_pay" never prompts and reads the location only if location permissions are already
 * granted. Any other request first goes through the system location permission request, then shows
 * a consent bottom sheet unless permissionsHandler already stores GEO. requestLocation gets the
 * fix and turns it into the bridge reply. The fromVkPay field is set at the start of execute and
 * picks numeric (1/0) or boolean "available" values, so it must be set before any reply is built.
 */
package com.vk.superapp.browser.internal.commands

import android.location.Location
import androidx.fragment.app.Fragment
import com.vk.location.LocationUtils
import com.vk.permission.PermissionHelper
import com.vk.superapp.bridges.dto.WebAppBottomSheetData
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.utils.VkAppsErrors.Client
import com.vk.superapp.browser.internal.utils.VkUiPermissionsHandler.Permissions
import org.json.JSONObject

public class VkUiGetGeoCommand(private val fragment: Fragment) : VkUiBaseCommand() {
    /**
     * Overwritten on every execute call; both reply builders read it to choose the format of
     * "available".
     */
    private var fromVkPay = false

    /**
     * Despite the name, this sends an okResult event with available set to 0 or false, not a
     * failure; refused permissions, near-zero coordinates and location errors all end here.
     */
    internal fun sendUnavailableResult() {
        if (fromVkPay) {
            bridge?.sendEventForJsMethod(
                JsApiMethodType.GET_GEODATA, createJsonEvent(
                    JsApiMethodType.GET_GEODATA.okResult, JSONObject().apply {
                        put("available", 0)
                    }
                )
            )
        } else {
            bridge?.sendEventForJsMethod(
                JsApiMethodType.GET_GEODATA, createJsonEvent(
                    JsApiMethodType.GET_GEODATA.okResult, JSONObject().apply {
                        put("available", false)
                    }
                )
            )
        }
    }

    /**
     * For a fix at 55.75, 37.61 this yields available true (or 1 for VK Pay), lat 55.75 and long
     * 37.61, wrapped as an okResult event.
     */
    private fun createGeoDataJson(location: Location): JSONObject {
        return JSONObject().apply {
            if (fromVkPay) {
                put("available", 1)
            } else {
                put("available", true)
            }

            put("lat", location.latitude)
            put("long", location.longitude)
        }.let { createJsonEvent(JsApiMethodType.GET_GEODATA.okResult, it) }
    }

    /**
     * hasBgWorkPermission says whether location permissions were granted before this execute call;
     * only then is checkForBackgroundWork consulted, and if it is not true the method returns
     * without sending any event.
     */
    private fun showGeoBottomSheet(hasBgWorkPermission: Boolean) {
        val localActivity = fragment.activity
        // Проверяем, активно ли еще Activity
        if (localActivity == null || localActivity.isFinishing || localActivity.isDestroyed) {
            bridge?.sendEventFailed(JsApiMethodType.GET_GEODATA, Client.UNKNOWN_ERROR)
            return
        }

        // A stored GEO permission skips the sheet and fetches the location directly.
        val hasPermission = permissionsHandler?.hasPermission(Permissions.GEO) == true
        if (hasPermission) {
            requestLocation()
        } else {
            if (hasBgWorkPermission) {
                val canShow = bridge?.checkForBackgroundWork(
                    JsApiMethodType.GET_GEODATA
                ) == true
                if (!canShow) return
            }

            WebAppBottomSheetData.Builder()
                .setIcon(R.drawable.ic_place_outline_56)
                .setTitle(localActivity.getString(R.string.vk_apps_permissions_geo_title))
                .setMessage(localActivity.getString(R.string.vk_apps_permissions_geo_subtitle))
                .setPositiveButton(localActivity.getString(R.string.vk_apps_access_allow),
                    object : WebAppBottomSheetData.OnButtonClickedListener {
                        override fun onClicked() {
                            // Allow both fetches the location and stores GEO, so later calls skip
                            // the sheet.
                            requestLocation()
                            permissionsHandler?.addPermission(Permissions.GEO)
                            analytics?.addSettingsBoxEvent("get_geodata", "allow")
                        }
                    }).setNegativeButton(localActivity.getString(R.string.vk_apps_access_disallow),
                    object : WebAppBottomSheetData.OnButtonClickedListener {
                        override fun onClicked() {
                            bridge?.sendEventFailed(
                                JsApiMethodType.GET_GEODATA,
                                Client.USER_DENIED
                            )
                            analytics?.addSettingsBoxEvent("get_geodata", "deny")
                        }
                    }).setOnCancelListener(object : WebAppBottomSheetData.OnCancelListener {
                        override fun onCancel() {
                            // Dismissing the sheet is reported the same way as pressing disallow.
                            bridge?.sendEventFailed(
                                JsApiMethodType.GET_GEODATA,
                                Client.USER_DENIED
                            )
                            analytics?.addSettingsBoxEvent("get_geodata", "deny")
                        }
                    }).build().also {
                    try {
                        superappUiRouter.showBottomSheet(it)
                    } catch (e: IllegalStateException) {
                        // the screen is no longer active, so the sheet can't be shown
                        bridge?.sendEventFailed(
                            JsApiMethodType.GET_GEODATA,
                            Client.INACTIVE_SCREEN
                        )
                        return
                    }
                }

            // Logged only when showBottomSheet did not throw, because the catch branch returns
            // first.
            analytics?.addSettingsBoxEvent("get_geodata", "show")
        }
    }

    /**
     * Because disposables is called through a safe call, the location request is built and
     * subscribed only when disposables is non-null; the subscription is then held there.
     */
    internal fun requestLocation() {
        val ctx = fragment.activity
        disposables?.add(LocationUtils.getCurrentLocationHighAccuracyFast(ctx!!, 3000L).subscribe(
            { location ->
                if (location.latitude.toInt() == 0 && location.longitude.toInt() == 0) {
                    sendUnavailableResult()
                } else {
                    bridge?.sendEventForJsMethod(JsApiMethodType.GET_GEODATA, createGeoDataJson(location))
                }
            },
            { _ -> sendUnavailableResult() }
        ))
    }

    public override fun execute(data: String?) {
        // Null or any other string takes the regular path.
        fromVkPay = data == "from_vk_pay"
        if (fromVkPay) {
            fragment.activity?.let {
                val allPermissionGranted = PermissionHelper.allPermissionGranted(it, PermissionHelper.locationPermissions)
                if (allPermissionGranted) {
                    requestLocation()
                } else {
                    sendUnavailableResult()
                }
                // Leaves execute so the no-activity fallback below is not also sent.
                return
            }

            sendUnavailableResult()
            return
        }

        val activity = fragment.activity
        if (activity == null) {
            bridge?.sendEventFailed(JsApiMethodType.GET_GEODATA, Client.UNKNOWN_ERROR)
        } else {
            // Read before the permission request, so it reflects the state before any system
            // prompt.
            val hasBgWorkPermission = PermissionHelper.allPermissionGranted(activity, PermissionHelper.locationPermissions)
            // The granted callback goes on to the consent sheet, and the denied callback sends the
            // unavailable reply.
            PermissionHelper.checkAndRequestPermissionsWithCallback(activity,
                PermissionHelper.locationPermissions,
                R.string.vk_permissions_location,
                R.string.vk_permissions_location,
                {
                    showGeoBottomSheet(hasBgWorkPermission)
                },
                { sendUnavailableResult() })
        }
    }
}
