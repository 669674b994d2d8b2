package ru.pelraro.setup

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.webkit.WebView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.SuperappUiDesignBridge
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.dto.ScopeItem
import com.vk.superapp.bridges.dto.WebAppBottomSheetData
import ru.pelraro.ui.utils.DarkThemeUtils

/**
 * The app's screens for the super app kit (SetUpSuperAppKit): toasts; no mini-app screen, bottom
 * sheet or scopes screen of its own (a sheet counts as closed, no scope is granted); a device
 * permission is answered by whether the app holds it.
 */
internal class MailSuperappUiRouter(private val context: Context) : SuperappUiRouterBridge {

    override fun showToast(text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    override fun showBottomSheet(data: WebAppBottomSheetData) {
        data.onCancelListener?.onCancel()
    }

    override fun createVkUiFragment(app: WebApiApplication, url: String, ref: String?, sourceUrl: String?, fromBottomSheet: Boolean): Fragment? = null

    override fun openPermissionDialog(permission: SuperappUiRouterBridge.Permission, callback: SuperappUiRouterBridge.OnPermissionCallback) {
        val name = if (permission == SuperappUiRouterBridge.Permission.CAMERA) Manifest.permission.CAMERA else Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionGranted()
        } else {
            callback.onPermissionDenied(listOf(name))
        }
    }

    override fun openScopesRequest(editableScopes: List<ScopeItem>, requestScopes: List<ScopeItem>, callback: SuperappUiRouterBridge.ScopesCallback) {
        callback.onPermissionsGranted(emptyList())
    }
}

/**
 * The app's look for the super app kit: its dark theme as its resources show it; a web page keeps
 * its own colours.
 */
internal class MailSuperappUiDesign(private val context: Context) : SuperappUiDesignBridge {

    override fun isDarkThemeActive(): Boolean = DarkThemeUtils.isDarkThemeEnabled(context)

    override fun recolorWebView(webView: WebView) {}
}
