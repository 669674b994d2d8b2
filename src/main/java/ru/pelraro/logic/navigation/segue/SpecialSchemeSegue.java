/*
 * Handles urls of one fixed scheme. It views them with a matching app, or shows an error naming
 * the scheme when no app can open them.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.my.mail.R;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.ShowErrorPendingAction;
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction;

public class SpecialSchemeSegue extends ContextualSegue {

    private final String scheme;

    public SpecialSchemeSegue(Context context, String scheme) {
        super(context);
        if (scheme == null || scheme.isEmpty()) {
            throw new IllegalArgumentException("Scheme can not be null or empty!");
        }
        this.scheme = scheme;
    }

    @Override
    public NavigatorPendingAction resolve(String url) {
        Uri uri = Uri.parse(url);
        if (!scheme.equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            return new StartActivityPendingAction(intent);
        } else {
            // Unlike the other segues, this one turns a matched url with no viewer into an error
            // action.
            String message = String.format(getContext().getString(R.string.no_app_to_open_link), scheme);
            return new ShowErrorPendingAction(message);
        }
    }
}
