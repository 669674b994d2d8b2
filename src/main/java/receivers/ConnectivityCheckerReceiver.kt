/*
 * Asks ServerClock to resync time whenever a connectivity broadcast does not report that the
 * connection is lost.
 */
package receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

import com.vk.utils.time.ServerClock

class ConnectivityCheckerReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) {
            return
        }
        // A missing extra defaults to false, so a broadcast without it counts as connected and
        // still triggers a sync.
        val noConnection = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
        if (!noConnection) {
            ServerClock.requestTimeSync(context)
        }
    }

}
