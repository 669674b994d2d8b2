/*
 * Shows a bottom sheet asking the user to grant a web app's requested scopes for one scope type,
 * and reports the outcome through a VkWebAppPermissionCallback. showEditScopesSummary stores the
 * callback and looks up scope descriptions in a cache shared by all controllers, fetching them
 * when absent. It then turns the requested names into ScopeItems for showScopesSheet. The sheet's
 * edit button hands the items to the UI router with this controller as the ScopesCallback, so
 * edits come back through onPermissionsGranted or onShowEditScopesSummary. showEditScopesSummary
 * must run before either override, since the callback is set only there.
 */
package com.vk.superapp.browser.internal.ui.scopes

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

import com.vk.core.util.Screen
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.SuperappBrowserCore
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.dto.ScopeItem
import com.vk.superapp.bridges.dto.WebAppBottomSheetData
import com.vk.superapp.bridges.getSuperappApi
import com.vk.superapp.bridges.getSuperappUiRouter
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.data.GroupScopeType
import com.vk.superapp.browser.internal.data.ScopeType
import com.vk.superapp.browser.ui.router.VkWebAppPermissionCallback
import com.vk.core.extensions.join
import com.vk.superapp.core.extensions.toSpannableString

import java.lang.ref.WeakReference

internal class ScopesController(
        internal val app: WebApiApplication,
        internal val scopeType: ScopeType
) : SuperappUiRouterBridge.ScopesCallback {

    /**
     * Set by showEditScopesSummary, and each call replaces it. Button listeners read it at click
     * time, so a sheet shown earlier reports to the latest callback.
     */
    private lateinit var callback: VkWebAppPermissionCallback

    override fun onPermissionsGranted(scopes: List<ScopeItem>) {
        callback.onPermissionsGranted(scopes.asScopeNames())
    }

    override fun onShowEditScopesSummary(
        requested: List<ScopeItem>,
        scopes: List<ScopeItem>
    ) {
        // Re-shows the summary after editing, using the application context. requested becomes the
        // editable list, and scopes becomes the items shown and granted.
        showScopesSheet(SuperappBrowserCore.applicationContext, requested, scopes)
    }

    private fun showScopesFromDescriptions(context: Context,
                                           scopesDescriptions: Map<String, String>,
                                           requestedScopes: List<String>) {
        // Requested names with no description, or a blank one, are dropped. For example, with
        // descriptions only for friends and photos, a request for friends and wall yields just the
        // friends item.
        val scopeItems = requestedScopes.mapNotNull(getScopeTransformer(scopesDescriptions))
        if(scopeItems.isNotEmpty()) {
            showScopesSheet(context, scopeItems, scopeItems)
        } else {
            // With nothing describable, the sheet shows the generic access text and offers no edit
            // button.
            emptyList<ScopeItem>().let {
                showScopesSheet(context, it, it)
            }
        }
    }

    @SuppressLint("CheckResult")
    fun showEditScopesSummary(
            context: Context,
            requestedScopes: List<String>,
            callback: VkWebAppPermissionCallback
    ) {
        this.callback = callback
        if (requestedScopes.isNotEmpty()) {
            val scopeTypeValue = scopeType.value
            // The cache is keyed by scope type value, so user and group controllers keep separate
            // description maps.
            val descriptions = scopesDescriptions[scopeTypeValue]
            if (descriptions == null) {
                val safeContext = WeakReference(context)
                getSuperappApi().app.sendAppsGetScopes(scopeTypeValue)
                    .subscribe({ scopesDescriptionsMap ->
                        if (scopesDescriptions[scopeType.value] == null) {
                            scopesDescriptions[scopeType.value] = scopesDescriptionsMap
                        }

                        val __context = safeContext.get()
                        // The sheet is shown only while the weakly held context is still alive;
                        // otherwise the callback receives nothing.
                        if (__context != null) {
                            val map = scopesDescriptions[scopeType.value]!!
                            showScopesFromDescriptions(__context, map, requestedScopes)
                        }
                    }, callback::onPermissionsError)
            } else {
                showScopesFromDescriptions(context, descriptions, requestedScopes)
            }
        } else {
            emptyList<ScopeItem>().let {
                showScopesSheet(context, it, it)
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    private fun showScopesSheet(
            context: Context,
            editableScopes: List<ScopeItem>,
            requestScopes: List<ScopeItem>
    ) {
        val subtitle = SpannableString(context.getString(R.string.vk_apps_request_access_subtitle)).also {
            val color = VkThemeHelperBase.resolveColor(context, R.attr.vk_text_subhead)
            it.setSpan(ForegroundColorSpan(color), 0, it.length, 0)
        }

        // Keeps scopes with a known description; all of them while descriptions aren't loaded
        val scopeItems = requestScopes.filter {
            scopesDescriptions[scopeType.value]?.containsKey(it.scope) ?: true
        }

        // Capitalizes the first description and lowercases the first letter of the rest, joins
        // them, then appends a period. For example, "Access to friends" and "Photos" give "Access
        // to friends, photos."
        val bodyText = (if(scopeItems.isNotEmpty()) {
            scopeItems.mapIndexed { index, scopeItem ->
                if (index == 0) scopeItem.description.capitalize()
                else scopeItem.description.decapitalize()
            }.join(", ")
        } else context.getString(R.string.vk_apps_request_access_main_info)) + "."

        val body = SpannableString(bodyText).also {
            val color = VkThemeHelperBase.resolveColor(context, R.attr.vk_text_primary)
            it.setSpan(ForegroundColorSpan(color), 0, it.length, 0)
        }

        // Two line breaks sized at 6 dp leave a small gap between subtitle and body.
        val spacing = SpannableString("\n\n").apply {
            setSpan(AbsoluteSizeSpan(6, true), 0, length, 0)
        }

        val text = SpannableStringBuilder().apply {
            append(subtitle)
            append(spacing)
            append(body)
        }

        val builder = WebAppBottomSheetData.Builder()
                .setTag(TAG_SCOPES_SUMMARY)
                .setIcon(app.icon.getImageByWidth(Screen.dp(72f)).url, false)
                .setTitle(scopeType.getTitle(context))
                .setMessage(text.toSpannableString())
                .setPositiveButton(context.getString(R.string.vk_apps_access_allow),
                    object : WebAppBottomSheetData.OnButtonClickedListener {
                        override fun onClicked() {
                            // Grants only the filtered items, not the whole requestScopes list.
                            callback.onPermissionsGranted(scopeItems.asScopeNames())
                        }
                    })
                .setOnCancelListener(object : WebAppBottomSheetData.OnCancelListener {
                    override fun onCancel() {
                        callback.onAccessDenied()
                    }
                })

        // Only group scope requests get an explicit decline button; user requests are declined by
        // cancelling the sheet.
        if (scopeType is GroupScopeType) {
            builder.setNegativeButton(context.getString(R.string.vk_apps_access_disallow),
                object : WebAppBottomSheetData.OnButtonClickedListener {
                    override fun onClicked() {
                        callback.onAccessDenied()
                    }
                })
        }

        if (editableScopes.isNotEmpty()) {
            builder.setActionButton(context.getString(R.string.vk_apps_request_access_edit),
                object : WebAppBottomSheetData.OnButtonClickedListener {
                    override fun onClicked() {
                        // Passes the editable items, the items currently shown and this
                        // controller, which receives the result.
                        getSuperappUiRouter().openScopesRequest(editableScopes, scopeItems, this@ScopesController)
                    }
                })
        }

        getSuperappUiRouter().showBottomSheet(builder.build())
    }

    companion object {

        private fun List<ScopeItem>.asScopeNames() = map { it.scope }

        const val TAG_SCOPES_SUMMARY = "scopesSummary"

        /**
         * Shared by all instances for the life of the process, it maps a scope type value to a map
         * from scope name to description.
         */
        private val scopesDescriptions = HashMap<String, Map<String, String>>()

        private fun getScopeTransformer(scopesDescriptions: Map<String, String>): (String) -> ScopeItem? {
            return {
                scopesDescriptions[it]?.let { description ->
                    if (description.isNotBlank()) {
                        ScopeItem(it, description)
                    } else null
                }
            }
        }
    }
}
