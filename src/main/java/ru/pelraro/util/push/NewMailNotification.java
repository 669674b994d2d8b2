package ru.pelraro.util.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.my.mail.R;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

/**
 * The notification of a new letter: its sender and subject, posted on the account's new-message
 * channel under the account's login as tag and the letter's notification id (so that
 * NotificationHandler removes it); a tap opens the letter: with threads on, a letter of a thread on
 * the thread's read screen (as a push's thread letter), else on the regular read screen.
 */
public class NewMailNotification {

    private final Context mContext;

    public NewMailNotification(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void show(MailMessage message) {
        String account = message.getAccountName();
        NotificationChannels channels = NotificationChannelsCompat.from(mContext);
        channels.initNewMessageUserChannel(account);
        int id = BaseNotificationHandler.getMessageNotificationId(message.getMailMessageId());
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, id, createReadIntent(message),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channels.getNewMessageChannelId(account))
                .setSmallIcon(R.drawable.mail_logo)
                .setContentTitle(message.getFrom())
                .setContentText(message.getSubject())
                .setSubText(account)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        if (message.getDate() != null) {
            builder.setWhen(message.getDate().getTime());
        }
        NotificationManagerCompat.from(mContext).notify(account, id, builder.build());
    }

    private Intent createReadIntent(MailMessage message) {
        HeaderInfo header = HeaderInfoBuilder.fromMessage(message);
        boolean inThread = !TextUtils.isEmpty(message.getMailThreadId())
                && ThreadPreferenceActivity.isThreadsEnabledForLogin(mContext, message.getAccountName());
        if (inThread) {
            header = HeaderInfoBuilder.withThreadId(header, message.getMailThreadId());
        }
        return header.getViewActivityIntent(mContext)
                .setAction(mContext.getString(inThread ? R.string.action_show_push_thread_message : R.string.action_show_push_message))
                .putExtra("extra_notification_meta", new NotificationMeta(false))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
