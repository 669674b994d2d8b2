/*
 * Routes scope requests either to one user-scope controller or, when a group id is given, to a
 * group-scope controller whose title uses the group's fetched name. Both controllers are created
 * lazily and reused for the holder's lifetime, and a failed group fetch is reported through
 * onPermissionsError.
 */
package com.vk.superapp.browser.internal.ui.scopes

import android.annotation.SuppressLint
import android.content.Context

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.getSuperappApi
import com.vk.superapp.browser.internal.data.GroupScopeType
import com.vk.superapp.browser.internal.data.UserScopeType
import com.vk.superapp.browser.ui.router.VkWebAppPermissionCallback

internal class ScopesHolder(val context: Context) {

    private var groupController: ScopesController? = null
    private var controller: ScopesController? = null

    @SuppressLint("CheckResult")
    fun requestScopes(
        scopesList: List<String>,
        groupId: Long?,
        app: WebApiApplication,
        callback: VkWebAppPermissionCallback
    ) {
        if (groupId == null) {
            // Created on the first user request only; later calls reuse it and keep the first
            // call's app and title.
            if (controller == null) {
                controller = ScopesController(app, UserScopeType(app.title))
            }

            controller?.showEditScopesSummary(context, scopesList, callback)
        } else {
            getSuperappApi().group.sendGroupsGetById(groupId)
                .subscribe({ group ->
                    if (groupController == null) {
                        groupController = ScopesController(app, GroupScopeType(group.name))
                    } else {
                        (groupController?.scopeType as GroupScopeType).setGroupNameForTitle(group.name)
                    }

                    groupController?.showEditScopesSummary(context, scopesList, callback)
                }, callback::onPermissionsError)
        }
    }
}
