package ru.pelraro.host

import android.accounts.Account
import android.content.ISyncAdapter
import android.content.ISyncContext
import android.content.SyncResult
import android.content.Intent
import android.os.Bundle
import android.os.Process
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowBinder
import org.robolectric.shadows.ShadowContentResolver
import ru.pelraro.logic.sync.ContactsSyncAdapterService
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The device's sync manager, which Robolectric does not run: for a sync the program asked for
 * (ContentResolver.requestSync of the account and authority) it binds the app's sync adapter
 * service of that authority and starts the sync through the adapter's binder, as the system does,
 * and waits until the adapter reports the sync finished.
 */
object SystemContactsSync {

    /** Runs the requested sync of the address book's authority; false when none was requested. */
    fun runRequestedContactsSync(account: Account, authority: String): Boolean {
        val status = ShadowContentResolver.getStatus(account, authority) ?: return false
        if (status.syncRequests == 0) return false
        status.syncRequests = 0
        val binder = Robolectric.buildService(ContactsSyncAdapterService::class.java).create().get()
            .onBind(Intent("android.content.SyncAdapter"))
        val finished = CountDownLatch(1)
        val syncContext = object : ISyncContext.Stub() {
            override fun sendHeartbeat() {}
            override fun onFinished(result: SyncResult) = finished.countDown()
        }
        // The adapter takes syncs from the system only.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID)
        try {
            ISyncAdapter.Stub.asInterface(binder).startSync(syncContext, authority, account, status.syncExtras ?: Bundle())
        } finally {
            ShadowBinder.reset()
        }
        return finished.await(10, TimeUnit.SECONDS)
    }
}
