/*
 * Runs the web app's add-to-home-screen request. showDialog opens a bottom sheet, and the add
 * button reports success to the JS bridge and starts addToHomeScreen. addToHomeScreen loads the
 * app icon on an io thread at the launcher's icon size, rounds it through ShortcutHelper, then
 * asks the launcher on the main thread to pin the shortcut. Cancel and dismissal both report
 * USER_DENIED. The load's subscription lives in the view's disposables, so disposing them stops a
 * pending load.
 */
package com.vk.superapp.browser.internal.ui.shortcats

import android.app.Activity
import com.vk.core.ui.view.RecoloredDrawable
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.bridges.dto.WebAppBottomSheetData
import com.vk.superapp.bridges.superappAnalytics
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserBridge
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.internal.utils.VkAppsErrors
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class ShortcatController(
    private val view: View,
    private val delegate: VkUiView.Presenter,
    private val androidBridge: JsVkBrowserBridge
) {

    /**
     * Supplies the activity and the disposable container. When the activity is null, both
     * showDialog and addToHomeScreen do nothing.
     */
    interface View {
        val disposables: CompositeDisposable
        val activity: Activity?
    }

    @Suppress("CheckResult")
    private fun addToHomeScreen() {
        view.activity?.let { activity ->
            val app = delegate.requireApp()
            // defer postpones the icon-size lookup and URL choice until subscription, so they run
            // on the io scheduler rather than the caller's thread.
            val disposable = Single.defer {
                val iconSize = ShortcutHelper.getWidgetIconSize(activity)
                val url = app.icon.getImageByWidth(iconSize).url
                superappImage.loader.loadBitmap(url).map { bitmapIcon ->
                    ShortcutHelper.createShortCutInfo(bitmapIcon, app)
                }
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ shortCut ->
                    ShortcutHelper.createDialogWidget(activity, shortCut)
                    // Analytics is tracked only after the pin request has been issued. A failed
                    // load or pin is just logged, and the web app is not told.
                    superappAnalytics.trackClick(app)
                }) { error ->
                    WebLogger.e(error)
                }
            // Tying the subscription to the view's container lets the owner cancel a load still in
            // flight when it tears down.
            view.disposables.add(disposable)
        }
    }

    fun showDialog() {
        view.activity?.let { activity ->
            superappUiRouter.showBottomSheet(
                WebAppBottomSheetData.Builder()
                    .setIcon(
                        RecoloredDrawable(
                            activity.getDrawable(R.drawable.ic_add_circle_outline_56)!!,
                            VkThemeHelperBase.resolveColor(activity, R.attr.vk_accent)
                        )
                    )
                    .setTitle(activity.getString(R.string.vk_apps_add_to_home_title))
                    .setMessage(activity.getString(R.string.vk_apps_add_to_home_subtitle))
                    .setPositiveButton(
                        activity.getString(R.string.vk_apps_add),
                        object : WebAppBottomSheetData.OnButtonClickedListener {
                            override fun onClicked() {
                                addToHomeScreen()
                                // The true result goes out right after addToHomeScreen returns.
                                // That is before the icon has loaded and whatever the launcher
                                // later does.
                                androidBridge.sendEventOK(
                                    JsApiMethodType.ADD_TO_HOME_SCREEN,
                                    JSONObject().put("result", true)
                                )
                            }
                        }
                    )
                    .setNegativeButton(
                        activity.getString(R.string.vk_apps_cancel_request),
                        object : WebAppBottomSheetData.OnButtonClickedListener {
                            override fun onClicked() {
                                // Pressing cancel and dismissing the sheet both report
                                // USER_DENIED, so the web app gets one failure event either way.
                                androidBridge.sendEventFailed(
                                    JsApiMethodType.ADD_TO_HOME_SCREEN,
                                    VkAppsErrors.Client.USER_DENIED
                                )
                            }
                        }
                    )
                    .setOnCancelListener(object : WebAppBottomSheetData.OnCancelListener {
                        override fun onCancel() {
                            androidBridge.sendEventFailed(
                                JsApiMethodType.ADD_TO_HOME_SCREEN,
                                VkAppsErrors.Client.USER_DENIED
                            )
                        }
                    })
                    .build()
            )
        }
    }
}
