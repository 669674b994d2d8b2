/*
 * Keeps one mini app's bridge command objects keyed by VkUiCommand and tracks the device
 * permissions it has been granted. create builds the controller, initializes each command with the
 * bridge and the controller, then stores the map. Permissions are fetched through
 * getAppPermissions, cached, and mirrored as key strings in grantedPermissions, which
 * hasPermission reads and other methods extend. Activity results and analytics are passed to every
 * stored command.
 */
package com.vk.superapp.browser.internal.commands.controller

import android.content.Intent
import androidx.fragment.app.Fragment
import com.vk.superapp.api.dto.app.AppPermissions
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserBridge
import com.vk.superapp.browser.internal.commands.VkUiAllowMessagesFromGroupCommand
import com.vk.superapp.browser.internal.commands.VkUiBaseCommand
import com.vk.superapp.browser.internal.commands.VkUiContactsCommand
import com.vk.superapp.browser.internal.commands.VkUiCopyTextCommand
import com.vk.superapp.browser.internal.commands.VkUiGetEmailCommand
import com.vk.superapp.browser.internal.commands.VkUiGetGeoCommand
import com.vk.superapp.browser.internal.commands.VkUiGetPhoneNumberCommand
import com.vk.superapp.browser.internal.commands.VkUiJoinGroupCommand
import com.vk.superapp.browser.internal.commands.VkUiLeaveGroupCommand
import com.vk.superapp.browser.internal.commands.VkUiOpenQRCommand
import com.vk.superapp.browser.internal.commands.VkUiShowCommunityWidgetCommand
import com.vk.superapp.browser.internal.commands.VkUiStorageGetCommand
import com.vk.superapp.browser.internal.commands.VkUiStorageGetKeysCommand
import com.vk.superapp.browser.internal.commands.VkUiStorageSetCommand
import com.vk.superapp.browser.internal.utils.VkUiPermissionsHandler
import com.vk.superapp.browser.internal.utils.VkUiPermissionsHandler.Permissions
import com.vk.superapp.browser.internal.utils.analytics.VkAppsAnalytics
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class VkUiCommandsController private constructor(
    private val disposables: CompositeDisposable,
    private val appId: Long
) : VkUiPermissionsHandler {

    /**
     * Cached server response; once set, getAppPermissions answers from it without another request.
     */
    private var permissions: AppPermissions? = null

    /**
     * Holds key strings compared with Permissions.key; duplicates are possible because additions
     * never check for existing entries.
     */
    private val grantedPermissions: ArrayList<String> = ArrayList()

    /**
     * Assigned in create after every command is initialized; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var commands: Map<VkUiCommand, VkUiBaseCommand>

    init {
        // Only a positive app id triggers the prefetch, so with 0 or a negative id the cache stays
        // empty until getAppPermissions is subscribed elsewhere.
        if (appId > 0) {
            getAppPermissions()
                .subscribe({ }, { WebLogger.e(it) })
                .also { disposables.add(it) }
        }
    }

    override fun addPermission(permission: Permissions) {
        // The key is recorded locally only after the server request succeeds, so hasPermission
        // stays false until then.
        disposables.add(
            superappApi.permission.sendAppsSetDevicePermissionsRequest(appId, permission.key)
                .subscribe({ grantedPermissions.add(permission.key) }, { })
        )
    }

    /**
     * Returns the cached value on the main thread if present; otherwise it requests the
     * permissions, and the cache and grantedPermissions are filled only when a subscriber receives
     * the result.
     */
    fun getAppPermissions(): Observable<AppPermissions> {
        val permission = permissions
        if (permission != null) {
            return Observable.just(permission)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
        }
        return superappApi.permission.sendAppsGetDevicePermissionsRequest(appId)
            .doOnNext { permissions ->
                this.permissions = permissions
                // Replaces rather than merges, so keys added earlier by addPermission or VK
                // Connect are dropped unless the server returns them too.
                grantedPermissions.apply {
                    clear()
                    addAll(permissions.grantedPermissions)
                }
            }
    }

    fun getCmd(cmd: VkUiCommand): VkUiBaseCommand? {
        return commands[cmd]
    }

    override fun hasPermission(permission: Permissions): Boolean = grantedPermissions.contains(permission.key)

    /**
     * Every command sees every result, so each must check requestCode itself to ignore results it
     * did not start.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        commands.forEach { (_, command) ->
            command.onActivityResult(requestCode, resultCode, intent)
        }
    }

    /**
     * For example, if VK Connect permissions named x and y arrive and only x equals some
     * Permissions key, only x is appended to grantedPermissions. Nothing is added when
     * vkConnectPermissions is null.
     */
    fun onVkConnectPermissionsGranted() {
        val disposable = getAppPermissions().subscribe(
            { permissions ->
                permissions.vkConnectPermissions?.let { perm ->
                    val pnames = perm.map { it.name }
                    val allTypes = Permissions.values().map { it.key }
                    // выбираем из разрешений vk connect только те, что есть среди ключей Permissions
                    val allowedPermissions = arrayListOf<String>()
                    pnames.forEach { pname ->
                        if (allTypes.contains(pname)) {
                            allowedPermissions.add(pname)
                        }
                    }
                    grantedPermissions.addAll(allowedPermissions)
                }
            },
            { WebLogger.e(it) }
        )
        disposables.add(disposable)
    }

    internal fun setAnalytics(analytics: VkAppsAnalytics) {
        commands.forEach { (_, command) ->
            command.setAnalytics(analytics)
        }
    }

    companion object {
        const val FROM_VK_PAY = "from_vk_pay"

        fun create(
            bridge: JsVkBrowserBridge,
            disposables: CompositeDisposable,
            commands: Map<VkUiCommand, VkUiBaseCommand>
        ): VkUiCommandsController {
            // Throws NullPointerException if the bridge has no presenter yet, so create must run
            // after one is attached.
            val appId = bridge.presenter!!.appId
            return VkUiCommandsController(disposables, appId).also { controller ->
                commands.forEach { (_, command) -> command.initialize(bridge, controller) }
                controller.commands = commands
            }
        }

        /**
         * Builds a new mutable map on each call; FRIENDS_SEARCH and INSTALL_BUNDLE get no entry,
         * so getCmd returns null for them.
         */
        fun defaultCommands(fragment: Fragment): Map<VkUiCommand, VkUiBaseCommand> = hashMapOf<VkUiCommand, VkUiBaseCommand>().apply {
            put(VkUiCommand.GEO, VkUiGetGeoCommand(fragment))
            put(VkUiCommand.PHONE, VkUiGetPhoneNumberCommand(fragment))
            put(VkUiCommand.EMAIL, VkUiGetEmailCommand(fragment))
            put(VkUiCommand.COPY_TEXT, VkUiCopyTextCommand())
            put(VkUiCommand.ALLOW_MESSAGES_FROM_GROUP, VkUiAllowMessagesFromGroupCommand())
            put(VkUiCommand.JOIN_GROUP, VkUiJoinGroupCommand(fragment))
            put(VkUiCommand.OPEN_QR, VkUiOpenQRCommand(fragment, true))
            put(VkUiCommand.OPEN_CODE_READER, VkUiOpenQRCommand(fragment, false))
            put(VkUiCommand.OPEN_CONTACTS, VkUiContactsCommand(fragment))
            put(VkUiCommand.STORAGE_GET_KEYS, VkUiStorageGetKeysCommand())
            put(VkUiCommand.STORAGE_GET, VkUiStorageGetCommand())
            put(VkUiCommand.STORAGE_SET, VkUiStorageSetCommand())
            put(VkUiCommand.COMMUNITY_WIDGET_PREVIEW_BOX, VkUiShowCommunityWidgetCommand())
            put(VkUiCommand.LEAVE_GROUP, VkUiLeaveGroupCommand())
        }
    }
}
