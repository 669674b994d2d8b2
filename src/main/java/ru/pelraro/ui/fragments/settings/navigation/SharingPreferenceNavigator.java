/*
 * Launches the "tell friends" sharing flows from a settings screen, using the stored Context.
 * shareViaApps sends a plain-text ACTION_SEND intent carrying a formatted invitation text.
 * shareByEmail and shareBySms both open RegShareEmailActivity and differ only in the layout
 * resource and message template they pass. Every label, title and event string placed in the
 * extras is read from string resources at call time, and so are most of the extra keys themselves.
 */
package ru.pelraro.ui.fragments.settings.navigation;

import android.content.Context;
import android.content.Intent;

import com.my.mail.R;

import ru.pelraro.ui.registration.RegShareEmailActivity;

public class SharingPreferenceNavigator
{
    private Context context;

    public SharingPreferenceNavigator(Context context)
    {
        this.context = context;
    }

    private Context getContext()
    {
        return context;
    }

    public void shareViaApps()
    {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getSharingAppsText());
        shareIntent.setType("text/plain");
        // No FLAG_ACTIVITY_NEW_TASK is added, so the stored context is expected to be an Activity
        // for this start to succeed.
        getContext().startActivity(shareIntent);
    }

    public void shareByEmail()
    {
        startShareActivity(R.layout.reg_share_email_chooser_activity, getEmailSharingTemplate());
    }

    public void shareBySms()
    {
        startShareActivity(R.layout.reg_share_sms_chooser_activity, getSmsSharingTemplate());
    }

    private void startShareActivity(int layout, String messageTemplate)
    {
        Intent intent = new Intent(getContext(), RegShareEmailActivity.class);
        // These two extras use literal keys, while the rest, added by putShareExtras, use keys
        // read from string resources.
        intent.putExtra("extra_content_view", layout);
        intent.putExtra("msg_type", messageTemplate);
        putShareExtras(intent);
        getContext().startActivity(intent);
    }

    private void putShareExtras(Intent intent)
    {
        // Both route labels, the title and both send-event strings are added on every call,
        // whichever route was chosen.
        intent.putExtra(getContext().getString(R.string.extra_email_fragment_label_key), getShareViaEmailLabel());
        intent.putExtra(getContext().getString(R.string.extra_sms_fragment_label_key), getShareViaSmsLabel());
        intent.putExtra(getContext().getString(R.string.extra_title_key), getTellFriendsTitle());
        intent.putExtra(getContext().getString(R.string.flurry_tell_email_send_key), getFlurryTellEmailSend());
        intent.putExtra(getContext().getString(R.string.flurry_tell_sms_send_key), getFlurryTellSmsSend());
    }

    private String getSmsSharingTemplate()
    {
        return getContext().getString(R.string.extra_sms_sharing_template);
    }

    private String getEmailSharingTemplate()
    {
        return getContext().getString(R.string.extra_email_sharing_template);
    }

    private String getShareViaEmailLabel()
    {
        return getContext().getString(R.string.setting_share_via_email);
    }

    private String getShareViaSmsLabel()
    {
        return getContext().getString(R.string.setting_share_via_sms);
    }

    private String getFlurryTellEmailSend()
    {
        return getContext().getString(R.string.flurry_tell_email_send);
    }

    private String getFlurryTellSmsSend()
    {
        return getContext().getString(R.string.flurry_tell_sms_send);
    }

    public CharSequence getTellFriendsTitle()
    {
        return getContext().getString(R.string.tell_friends);
    }

    private String getSharingAppsText()
    {
        // The app name string is inserted as the format argument of the generic sharing text.
        return getContext().getString(R.string.sharing_via_apps_text_info_generic, getContext().getString(R.string.sharing_via_apps_name));
    }
}
