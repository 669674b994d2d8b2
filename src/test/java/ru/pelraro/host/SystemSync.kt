package ru.pelraro.host

import android.accounts.Account
import android.app.Service
import android.content.Context
import android.content.ISyncAdapter
import android.content.ISyncContext
import android.content.Intent
import android.content.SyncResult
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Process
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowBinder
import org.robolectric.shadows.ShadowContentResolver
import org.xmlpull.v1.XmlPullParser
import java.util.concurrent.atomic.AtomicReference

/**
 * The device's sync manager, which Robolectric does not run (it only records
 * ContentResolver.requestSync): for the sync the program requested of [authority] for [account],
 * it binds the manifest's sync adapter service of that authority (the service of action
 * android.content.SyncAdapter whose sync-adapter XML names it), starts the sync with the request's
 * extras, as the system does (calling in as the system), and waits until the adapter reports it
 * finished; the request is then done. Null when the program requested no such sync.
 */
object SystemSync {

    fun runRequested(context: Context, account: Account, authority: String): SyncResult? {
        idle(1000)
        val status = ShadowContentResolver.getStatus(account, authority)
        if (status == null || status.syncRequests == 0) return null
        status.syncRequests = 0
        val intent = Intent("android.content.SyncAdapter").setPackage(context.packageName)
        val info = context.packageManager.queryIntentServices(intent, PackageManager.GET_META_DATA)
            .single { authorityOf(context, it.serviceInfo.metaData.getInt("android.content.SyncAdapter")) == authority }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.serviceInfo.name) as Class<Service>
        val service = Robolectric.buildService(type, intent).create().get()
        val result = AtomicReference<SyncResult>()
        val syncContext = object : ISyncContext.Stub() {
            override fun sendHeartbeat() {}
            override fun onFinished(syncResult: SyncResult) {
                result.set(syncResult)
            }
        }
        // The adapter takes a sync only from the system.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID)
        try {
            ISyncAdapter.Stub.asInterface(service.onBind(intent)).startSync(syncContext, authority, account, status.syncExtras ?: Bundle())
        } finally {
            ShadowBinder.reset()
        }
        for (i in 0 until 300) {
            result.get()?.let { return it }
            idle(100)
            Thread.sleep(20)
        }
        return result.get()
    }

    private fun authorityOf(context: Context, xml: Int): String? {
        val parser = context.resources.getXml(xml)
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "sync-adapter") {
                return parser.getAttributeValue("http://schemas.android.com/apk/res/android", "contentAuthority")
            }
        }
        return null
    }

}
