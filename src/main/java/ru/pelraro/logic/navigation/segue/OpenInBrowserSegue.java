/*
 * Fallback segue that resolves every url, without any check, to opening it in a custom tab, so it
 * never returns null.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.OpenChromeCustomTabsPendingAction;

public class OpenInBrowserSegue extends ContextualSegue {

    public OpenInBrowserSegue(Context context) {
        super(context);
    }

    @Override
    public NavigatorPendingAction resolve(String url) {
        return new OpenChromeCustomTabsPendingAction(url);
    }
}
