/*
 * Implements the superapp's API bridge by building one request object per call and returning it as
 * an Observable that, per WebApiRequest.toUiObservable, sends when subscribed and answers on the
 * main thread. The calls are split into app, group, account, permission and stat objects, each an
 * anonymous implementation of the matching SuperappApi interface. Many methods go through the
 * private send extension, which only widens the element type to nullable; the rest return the
 * request's own Observable, so their type stays non-null. Some methods turn null String arguments
 * into empty strings, and others pass them on as null.
 */
package com.vk.superapp.bridges

import com.vk.superapp.api.contract.SuperappApi
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.account.AccountSignedResponse
import com.vk.superapp.api.dto.app.AppPermissions
import com.vk.superapp.api.dto.app.AppsSearchResponse
import com.vk.superapp.api.dto.app.AppsSection
import com.vk.superapp.api.dto.app.GamesPage
import com.vk.superapp.api.dto.app.ResolvingResult
import com.vk.superapp.api.dto.app.VKAppsAndActivities
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebAppActivities
import com.vk.superapp.api.dto.group.WebGroup
import com.vk.superapp.api.dto.group.WebGroupShortInfo
import com.vk.superapp.api.dto.identity.WebIdentityCardData
import com.vk.superapp.api.internal.WebApiRequest
import com.vk.superapp.api.internal.WebBoolApiRequest
import com.vk.superapp.api.internal.WebLinkUtils
import com.vk.superapp.api.internal.extensions.toUiObservable
import com.vk.superapp.api.internal.requests.account.AccountGetEmail
import com.vk.superapp.api.internal.requests.account.AccountGetPhoneNumber
import com.vk.superapp.api.internal.requests.account.IdentityGetCardRequest
import com.vk.superapp.api.internal.requests.account.UsersGetInfoJson
import com.vk.superapp.api.internal.requests.app.AppUninstall
import com.vk.superapp.api.internal.requests.app.AppWidgetGetPreview
import com.vk.superapp.api.internal.requests.app.AppsAddToGroup
import com.vk.superapp.api.internal.requests.app.AppsAddToMenu
import com.vk.superapp.api.internal.requests.app.AppsClearRecents
import com.vk.superapp.api.internal.requests.app.AppsConfirmPolicy
import com.vk.superapp.api.internal.requests.app.AppsGet
import com.vk.superapp.api.internal.requests.app.AppsGetCatalogActivities
import com.vk.superapp.api.internal.requests.app.AppsGetGamesMainPage
import com.vk.superapp.api.internal.requests.app.AppsGetGamesSection
import com.vk.superapp.api.internal.requests.app.AppsGetScopes
import com.vk.superapp.api.internal.requests.app.AppsGetVKApps
import com.vk.superapp.api.internal.requests.app.AppsGetVKAppsAndActivities
import com.vk.superapp.api.internal.requests.app.AppsRemove
import com.vk.superapp.api.internal.requests.app.AppsRemoveFromMenu
import com.vk.superapp.api.internal.requests.group.GroupsAllowMessages
import com.vk.superapp.api.internal.requests.group.GroupsGetByIdShortInfo
import com.vk.superapp.api.internal.requests.group.GroupsIsMember
import com.vk.superapp.api.internal.requests.group.GroupsIsMessagesAllowed
import com.vk.superapp.api.internal.requests.group.GroupsLeave
import com.vk.superapp.api.internal.requests.group.GroupsSendPayload
import com.vk.superapp.api.internal.requests.permission.AppsGetDevicePermissionsRequest
import com.vk.superapp.api.internal.requests.permission.AppsSetDevicePermissionsRequest
import com.vk.superapp.api.internal.requests.stat.StatsTrackEventsRequest
import com.vk.superapp.api.internal.requests.stat.StatsTrackVisitorRequest
import com.vk.superapp.api.requests.app.WebAppsSearch
import com.vk.superapp.core.api.commands.WebAuthApiCommand
import com.vk.superapp.core.api.models.WebAuthAnswer
import io.reactivex.Observable
import org.json.JSONObject

/**
 * Sends the superapp's API calls with the requests of its API module.
 */
open class DefaultSuperappApiBridge : SuperappApiBridge {

    /**
     * Empty until setEndpoint runs; any string is stored as given.
     */
    private var currentEndpoint: String = ""

    /**
     * Reads the field on each access, so it reflects the latest setEndpoint call.
     */
    override val endpoint: String get() = currentEndpoint

    override fun setEndpoint(endpoint: String) {
        currentEndpoint = endpoint
    }

    /**
     * Gets the request's main-thread Observable and maps each value to itself. The map changes
     * nothing at runtime; it only turns Observable<T> into Observable<T?> to match the interface
     * methods that declare nullable results.
     */
    private fun <T> WebApiRequest<T>.send(): Observable<T?> = toUiObservable().map<T?> { it }

    override val app: SuperappApi.App = object : SuperappApi.App {
        // A null url skips the call and returns null instead of an Observable; otherwise
        // WebLinkUtils.resolveAppByUrl does the resolving.
        override fun sendAppResolveByUrl(url: String?): Observable<ResolvingResult>? = url?.let { WebLinkUtils.resolveAppByUrl(it) }

        override fun sendGetGamesMainPage(): Observable<GamesPage?> = AppsGetGamesMainPage().send()

        // Same rule as above: a null section means no request and a null result.
        override fun sendGetGamesSection(section: String?, offset: Int, count: Int): Observable<AppsSection?>? =
            section?.let { AppsGetGamesSection(it, offset, count).send() }

        // Widens the list stream to nullable with an identity map, as send does for single values.
        override fun sendGetAppsCatalogActivities(): Observable<List<WebAppActivities?>?> =
            AppsGetCatalogActivities().toUiObservable().map<List<WebAppActivities?>?> { it }

        // A null platform becomes an empty string here, while sendGetVkApps below passes null
        // straight to its request.
        override fun sendGetVkAppsAndActivities(platform: String?, lat: Double, lng: Double): Observable<VKAppsAndActivities?> =
            AppsGetVKAppsAndActivities(platform.orEmpty(), lat, lng).send()

        override fun sendGetVkApps(platform: String?, lat: Double, lng: Double): Observable<List<AppsSection?>?> =
            AppsGetVKApps(platform, lat, lng).toUiObservable().map<List<AppsSection?>?> { it }

        override fun sendAppsGet(appId: Long, sign: String?): Observable<WebApiApplication?> = AppsGet(appId, sign).send()

        // A null argument falls back to "user".
        override fun sendAppsGetScopes(native_authentication_android_app: String?): Observable<Map<String, String>> =
            AppsGetScopes(native_authentication_android_app ?: "user").toUiObservable()

        // A null sign becomes empty, a null types collection becomes an empty list, and null
        // entries are dropped. For example, types ["a", null] reaches WebAppsSearch as ["a"];
        // offset and count pass unchanged.
        override fun sendAppsSearch(sign: String?, types: Collection<String?>?, offset: Int, count: Int): Observable<AppsSearchResponse?> =
            WebAppsSearch(sign.orEmpty(), types.orEmpty().filterNotNull(), offset, count).send()

        // The platform is passed on as is, null included.
        override fun sendAppsClearRecents(platform: String?): Observable<Boolean?> = AppsClearRecents(platform).send()

        // This call and the next four each wrap one request class that takes only the app id, and
        // return its nullable Boolean stream through send.
        override fun sendAppUninstall(appId: Long): Observable<Boolean?> = AppUninstall(appId).send()

        override fun sendAppsConfirmPolicy(appId: Long): Observable<Boolean?> = AppsConfirmPolicy(appId).send()

        override fun sendAppsAddToMenu(appId: Long): Observable<Boolean?> = AppsAddToMenu(appId).send()

        override fun sendAppsRemoveFromMenu(appId: Long): Observable<Boolean?> = AppsRemoveFromMenu(appId).send()

        override fun sendAppsRemove(appId: Long): Observable<Boolean?> = AppsRemove(appId).send()

        // A null screen or widgetHash is passed as an empty string; the preview comes back as a
        // JSONObject.
        override fun sendAppWidgetGetPreview(ownerId: Long, appId: Long, screen: String?, widgetHash: String?): Observable<JSONObject?> =
            AppWidgetGetPreview(ownerId, appId, screen.orEmpty(), widgetHash.orEmpty()).send()
    }

    override val group: SuperappApi.Group = object : SuperappApi.Group {
        // Returned without send, so the stream type stays non-null.
        override fun sendGetGroupShortInfo(groupId: Long): Observable<WebGroupShortInfo> = GroupsGetByIdShortInfo(groupId).toUiObservable()

        // Sends the same short-info request as above and keeps only its info field as the
        // WebGroup.
        override fun sendGroupsGetById(id: Long): Observable<WebGroup> =
            GroupsGetByIdShortInfo(id).toUiObservable().map<WebGroup> { it.info }

        override fun sendAppsAddToGroup(appId: Long, groupId: Long): Observable<Boolean?> = AppsAddToGroup(appId, groupId).send()

        // Builds groups.join inline with WebBoolApiRequest instead of a dedicated request class.
        override fun sendGroupsJoin(appId: Long, notification: Boolean, ref: String?, source: Int, lang: Long, sign: String?): Observable<Boolean?> =
            WebBoolApiRequest("groups.join").apply {
                // The appId argument is what goes out as group_id.
                param("group_id", appId)
                param("notify", notification)
                // A null ref is left out of the request, per the rule of WebApiRequest.param.
                param("ref", ref)
            }.send()

        override fun sendGroupsLeave(groupId: Long): Observable<Boolean> = GroupsLeave(groupId).toUiObservable()

        // The request class takes userId before groupId, the reverse of this method's parameter
        // order, so keep that order when changing this call; a null payload is passed as empty.
        override fun sendGroupsSendPayload(groupId: Long, userId: Long, payload: String?, signed: Long): Observable<Boolean?> =
            GroupsSendPayload(userId, groupId, payload.orEmpty(), signed).send()

        // Here groupId comes first, matching this method and unlike GroupsSendPayload above.
        override fun sendGroupsIsMessagesAllowed(groupId: Long, userId: Long): Observable<Boolean> =
            GroupsIsMessagesAllowed(groupId, userId).toUiObservable()

        override fun sendGroupsAllowMessages(groupId: Long, sign: String?): Observable<Boolean> =
            GroupsAllowMessages(groupId, sign).toUiObservable()

        override fun sendGroupsIsMember(groupId: Long, userId: Long): Observable<Boolean> = GroupsIsMember(groupId, userId).toUiObservable()
    }

    override val account: SuperappApi.Account = object : SuperappApi.Account {
        override fun sendAccountGetEmail(appId: Long): Observable<AccountSignedResponse?> = AccountGetEmail(appId).send()

        override fun sendAccountGetPhoneNumber(appId: Long): Observable<AccountSignedResponse> = AccountGetPhoneNumber(appId).toUiObservable()

        // The request is built with 0L as its only argument.
        override fun sendGetUserMyInfo(appId: Long): Observable<JSONObject> = UsersGetInfoJson(0L).toUiObservable()

        override fun sendIdentityGetCardRequest(): Observable<WebIdentityCardData?> = IdentityGetCardRequest().send()

        /**
         * The token of a web app, from the OAuth page that authorizes it for the signed-in user.
         */
        override fun sendGetAccessToken(appId: String?, sign: String?): Observable<WebAuthAnswer?> {
            // Builds the OAuth authorize address with string templates, taking the API version
            // from SuperappApiCore. A null appId is inserted as the text "null", and &sign= is
            // appended only for a non-null sign. For example, appId "7" with sign "abc" puts
            // client_id=7 in the query and ends it with &sign=abc.
            val url = "https://oauth.vk.com/authorize?client_id=$appId&response_type=token&display=mobile" +
                "&redirect_uri=https://oauth.vk.com/blank.html&v=${SuperappApiCore.apiVersion}" + (sign?.let { "&sign=$it" } ?: "")
            // Runs the auth command through the same SuperappApiCore.apiManager as the other
            // requests and widens the answer to nullable.
            return WebAuthApiCommand(url).toUiObservable(SuperappApiCore.apiManager).map<WebAuthAnswer?> { it }
        }
    }

    override val permission: SuperappApi.Permission = object : SuperappApi.Permission {
        override fun sendAppsGetDevicePermissionsRequest(appId: Long): Observable<AppPermissions> =
            AppsGetDevicePermissionsRequest(appId).toUiObservable()

        // A null permissions string is passed as empty.
        override fun sendAppsSetDevicePermissionsRequest(appId: Long, permissions: String?): Observable<Boolean?> =
            AppsSetDevicePermissionsRequest(appId, permissions.orEmpty()).send()
    }

    override val stat: SuperappApi.Stat = object : SuperappApi.Stat {
        override fun sendStatsTrackVisitorRequest(appId: Long): Observable<Boolean?> = StatsTrackVisitorRequest(appId).send()

        // A null events string is passed as empty, and the result stream carries Any?.
        override fun sendStatsTrackEventsRequest(sessionLogEvents: String?): Observable<Any?> =
            StatsTrackEventsRequest(sessionLogEvents.orEmpty()).send()
    }
}
