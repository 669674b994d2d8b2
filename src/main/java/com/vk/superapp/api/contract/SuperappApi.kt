/*
 * Declares the client-side contract for the superapp's backend calls, split into nested interfaces
 * by area: apps, groups, account, notifications, permissions, stats, storage, auth, payment
 * checkout, ads, widgets, generic calls and articles. Each method only describes a request, and
 * implementations decide how it is sent. Most calls return an RxJava Observable, while the auth
 * and checkout groups return a Single that yields one value or an error. Many return types, and
 * the values they emit, are nullable, so callers must check both.
 */
package com.vk.superapp.api.contract

import com.vk.superapp.api.dto.account.AccountSignedResponse
import com.vk.superapp.api.dto.app.AppPermissions
import com.vk.superapp.api.dto.app.AppsSearchResponse
import com.vk.superapp.api.dto.app.AppsSection
import com.vk.superapp.api.dto.app.GamesPage
import com.vk.superapp.api.dto.app.ResolvingResult
import com.vk.superapp.api.dto.app.VKAppsAndActivities
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebAppActivities
import com.vk.superapp.api.dto.auth.VkAuthAppCredentials
import com.vk.superapp.api.dto.checkout.response.CardDeleteResponse
import com.vk.superapp.api.dto.checkout.response.PaymentMethodsResponse
import com.vk.superapp.api.dto.group.WebGroup
import com.vk.superapp.api.dto.group.WebGroupShortInfo
import com.vk.superapp.api.dto.identity.WebIdentityCardData
import com.vk.superapp.core.api.models.WebAuthAnswer

import io.reactivex.Observable
import io.reactivex.Single

import java.util.Collections

import okhttp3.MediaType

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Has no members of its own and only groups the nested interfaces, so each area can be implemented
 * separately.
 */
interface SuperappApi {

    interface App {
        /**
         * The nullable return type lets an implementation hand back no stream at all, so callers
         * need a null check before subscribing.
         */
        fun sendAppResolveByUrl(url: String?): Observable<ResolvingResult>?
        fun sendGetGamesMainPage(): Observable<GamesPage?>?
        fun sendGetGamesSection(section: String?, offset: Int = 0, count: Int = 20): Observable<AppsSection?>?
        fun sendGetAppsCatalogActivities(): Observable<List<WebAppActivities?>?>?
        fun sendGetVkAppsAndActivities(
            platform: String?,
            lat: Double = 0.0,
            lng: Double = 0.0
        ): Observable<VKAppsAndActivities?>?

        fun sendGetVkApps(
            platform: String?,
            lat: Double = 0.0,
            lng: Double = 0.0
        ): Observable<List<AppsSection?>?>?

        fun sendAppsGet(
            appId: Long,
            sign: String? = null
        ): Observable<WebApiApplication?>?

        fun sendAppsGetScopes(native_authentication_android_app: String?): Observable<Map<String, String>>

        /**
         * With only sign given, the defaults make types an immutable one-element set holding
         * "vk_apps", offset 0 and count 10.
         */
        fun sendAppsSearch(
            sign: String?, types: Collection<String?>? = Collections.singleton("vk_apps"),
            offset: Int = 0,
            count: Int = 10
        ): Observable<AppsSearchResponse?>

        /**
         * platform defaults to null, so callers may omit it.
         */
        fun sendAppsClearRecents(
            platform: String? = null
        ): Observable<Boolean?>?

        fun sendAppUninstall(appId: Long): Observable<Boolean?>?
        fun sendAppsConfirmPolicy(appId: Long): Observable<Boolean?>?
        fun sendAppsAddToMenu(appId: Long): Observable<Boolean?>?
        fun sendAppsRemoveFromMenu(appId: Long): Observable<Boolean?>?
        fun sendAppsRemove(appId: Long): Observable<Boolean?>?
        fun sendAppWidgetGetPreview(ownerId: Long, appId: Long, screen: String?, widgetHash: String?):
                Observable<JSONObject?>?
    }

    /**
     * Unlike most App calls, several of these return a non-null Observable of non-null Boolean, so
     * those results need no null check.
     */
    interface Group {
        fun sendGetGroupShortInfo(groupId: Long): Observable<WebGroupShortInfo>
        fun sendGroupsGetById(id: Long): Observable<WebGroup>
        fun sendAppsAddToGroup(appId: Long, groupId: Long): Observable<Boolean?>
        /**
         * Every parameter except appId has a default: notification false, ref and sign null,
         * source 0 and lang 0L.
         */
        fun sendGroupsJoin(
            appId: Long,
            notification: Boolean = false,
            ref: String? = null,
            source: Int = 0,
            lang: Long = 0L,
            sign: String? = null
        ): Observable<Boolean?>?

        fun sendGroupsLeave(groupId: Long): Observable<Boolean>
        fun sendGroupsSendPayload(groupId: Long, userId: Long, payload: String?, signed: Long): Observable<Boolean?>?
        fun sendGroupsIsMessagesAllowed(groupId: Long, userId: Long): Observable<Boolean>
        fun sendGroupsAllowMessages(groupId: Long, sign: String? = null): Observable<Boolean>
        fun sendGroupsIsMember(groupId: Long, userId: Long): Observable<Boolean>
    }

    /**
     * sendAccountGetEmail may emit null, while sendAccountGetPhoneNumber is declared to emit a
     * non-null response.
     */
    interface Account {
        fun sendAccountGetEmail(appId: Long): Observable<AccountSignedResponse?>
        fun sendAccountGetPhoneNumber(appId: Long): Observable<AccountSignedResponse>
        fun sendGetUserMyInfo(appId: Long): Observable<JSONObject>
        fun sendIdentityGetCardRequest(): Observable<WebIdentityCardData?>
        /**
         * appId is a String here, unlike the Long ids used elsewhere, and sign defaults to null.
         */
        fun sendGetAccessToken(appId: String?, sign: String? = null): Observable<WebAuthAnswer?>
    }

    interface Notification {
        fun sendAppsAllowNotifications(appId: Long): Observable<Boolean?>?
        fun sendAppsDenyNotifications(appId: Long): Observable<Boolean?>?
        fun sendAppsIsNotificationsAllowed(appId: Long): Observable<Boolean>
    }

    interface Permission {
        fun sendAppsGetDevicePermissionsRequest(appId: Long): Observable<AppPermissions>
        /**
         * Permissions are passed as a single String, so the caller must encode several of them
         * into that one value.
         */
        fun sendAppsSetDevicePermissionsRequest(appId: Long, permissions: String?): Observable<Boolean?>
    }

    interface Stat {
        fun sendStatsTrackVisitorRequest(appId: Long): Observable<Boolean?>
        /**
         * Events arrive as one pre-serialized string, and the result type is Any?, so callers
         * receive an untyped value.
         */
        fun sendStatsTrackEventsRequest(sessionLogEvents: String?): Observable<Any?>
    }

    interface Storage {
        /**
         * The value is taken as a String, so the caller serializes it first; the system flag is
         * passed to every Storage call.
         */
        fun sendStorageSet(jsonObjectValue: String?, key: String?, userId: Long, system: Boolean):
                Observable<Boolean?>?

        fun sendStorageGet(keys: Array<String?>?, appId: Long, system: Boolean): Observable<JSONArray?>?
        fun sendStorageGetKeys(appId: Long, system: Boolean, offset: Int, count: Int): Observable<JSONArray?>
    }

    interface VkAuth {
        /**
         * A Single yields the list once or fails; it never emits more than one value.
         */
        fun getCredentialsForApp(appId: Long): Single<List<VkAuthAppCredentials>>
    }

    interface VkPayCheckout {
        fun getSign(): Single<String>

        @Throws(JSONException::class)
        fun getPaymentMethods(amount: Int): Single<PaymentMethodsResponse?>

        @Throws(JSONException::class)
        fun deleteBindCard(
            paymentMethodId: Int,
            authToken: String
        ): Single<CardDeleteResponse?>

        /**
         * Constants sit in the interface's companion, so callers and implementations share them
         * without needing an instance.
         */
        companion object {
            // A const val is inlined into each use at compile time, so a change takes effect only
            // after callers are rebuilt.
            const val MAIL_MONEY_BASE_URL: String = "https://test.money.pelraro.ru/vksdk/0.1"
            // Parsed when the companion is first initialized; MediaType.get throws
            // IllegalArgumentException on a malformed type, which would surface at that point.
            internal val APPLICATION_JSON_MEDIA_TYPE: MediaType = MediaType.get("application/json")
        }
    }

    interface Advertisement {
        /**
         * oid is a nullable boxed Long, so it may be left out.
         */
        fun sendRetargetingHitRequest(apiHost: String?, pixel: String?, oid: Long?): Observable<Boolean?>
        /**
         * Both the parameter map and the returned Observable are nullable.
         */
        fun sendRequestBanner(params: Map<String, String>?): Observable<String?>?
    }

    interface Widgets {

        fun getUniWidgets(): Observable<JSONObject>?
    }

    interface Common {
        /**
         * Takes the method name and version as plain strings, so any backend method can be reached
         * through it; the map is mutable and its values may be null.
         */
        fun sendApiRequest(method: String?, apiVersion: String?, parameters: MutableMap<String, String?>?): Observable<JSONObject>?
    }

    interface Article {
        fun sendArticleGetByLink(link: String?): Observable<JSONObject>
    }
}
