/*
 * Opens one app on its own screen. The name is looked up in allApps, and if found,
 * SingleMailAppActivity is started with the app's appId as an extra. An unknown name does nothing.
 */
package ru.pelraro.portal.kit

import android.content.Context
import android.content.Intent

object PortalKitHelper {
    
    fun openSingleApp(context: Context, appName: String) {
        val appAdapter = PortalKit.appsRepository.allApps[appName]
        appAdapter?.let {
            context
                .applicationContext
                .let { Intent(it, SingleMailAppActivity::class.java) }
                .let { intent ->
                    intent.putExtra(
                        SingleMailAppActivity.EXTRA_SERVICE_NAME_KEY,
                        appAdapter.appId
                    )
                    // The intent is built on the application context but started from the given
                    // context.
                    context.startActivity(intent)
                }
        }
    }

}
