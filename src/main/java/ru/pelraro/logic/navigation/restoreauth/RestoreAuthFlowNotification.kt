package ru.pelraro.logic.navigation.restoreauth

import android.app.PendingIntent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.util.push.NotificationChannelsCompat
import ru.pelraro.util.push.NotificationHandler

/**
 * Asks the user to come back to the sign-in or registration left off [secondsEscaped] seconds
 * ago: one notification (tag "restore_auth_flow") with the texts the params name; a tap opens the
 * app with the params, which takes the user back to where the flow was left.
 */
fun NotificationHandler.showRestoreAuthFlowNotification(secondsEscaped: Long, params: ReturnParams) {
    val context = getContext()
    val intent = PendingIntent.getActivity(context, 0, params.createIntentFromNotification(context),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    val notification = NotificationCompat.Builder(context, NotificationChannelsCompat.from(context).infoChannelId)
            .setSmallIcon(R.drawable.mail_logo)
            .setContentTitle(context.getString(params.notificationTitleId))
            .setContentText(context.getString(params.notificationTextId))
            .setContentIntent(intent)
            .setAutoCancel(true)
            .build()
    NotificationManagerCompat.from(context).notify("restore_auth_flow", 0, notification)
    MailAppDependencies.analytics(context).sendAnalyticRestoreShown(
            TimeDelayEvaluator().formatDelayRange(secondsEscaped.toInt()), ReturnParams.resolveName(params),
            ReturnParams.resolveIsRestore(params), ReturnParams.resolveHasAccounts(params))
}
