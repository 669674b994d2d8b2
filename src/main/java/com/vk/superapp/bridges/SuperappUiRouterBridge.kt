package com.vk.superapp.bridges

import androidx.fragment.app.Fragment
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.dto.ScopeItem
import com.vk.superapp.bridges.dto.WebAppBottomSheetData

/**
 * The client app's screens that mini-apps open: toasts, bottom sheets, permission requests and the
 * mini-app screen itself.
 */
interface SuperappUiRouterBridge {

    enum class Permission { CAMERA, DISK }

    interface OnPermissionCallback {
        fun onPermissionGranted()

        fun onPermissionDenied(permissions: List<String>)
    }

    interface ScopesCallback {
        fun onPermissionsGranted(scopes: List<ScopeItem>)

        fun onShowEditScopesSummary(requested: List<ScopeItem>, scopes: List<ScopeItem>)
    }

    fun showToast(text: String)

    fun showBottomSheet(data: WebAppBottomSheetData)

    /**
     * The screen of a mini-app at url, or null when the app cannot show one.
     */
    fun createVkUiFragment(app: WebApiApplication, url: String, ref: String?, sourceUrl: String?, fromBottomSheet: Boolean): Fragment?

    fun openPermissionDialog(permission: Permission, callback: OnPermissionCallback)

    fun openScopesRequest(editableScopes: List<ScopeItem>, requestScopes: List<ScopeItem>, callback: ScopesCallback)
}
