/*
 * Offers external apps for urls that some other app can handle, through a chooser titled with the
 * action_open_in string.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.my.mail.R;

import ru.pelraro.logic.navigation.FindAnyDeeplinkReceiver;
import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction;

public class DeeplinkSegue extends ContextualSegue {

    public DeeplinkSegue(Context context) {
        super(context);
    }

    @Override
    public NavigatorPendingAction resolve(String url) {
        FindAnyDeeplinkReceiver findAnyDeeplinkReceiver = new FindAnyDeeplinkReceiver(getContext());
        if (findAnyDeeplinkReceiver.hasExternalHandler(url)) {
            Intent queryIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
            // createChooser makes the system show the app picker each time instead of going
            // straight to a default handler. The segue returns null when FindAnyDeeplinkReceiver
            // reports no handler.
            Intent chooserIntent = Intent.createChooser(queryIntent, getContext().getString(R.string.action_open_in));
            return new StartActivityPendingAction(chooserIntent);
        }
        return null;
    }
}
