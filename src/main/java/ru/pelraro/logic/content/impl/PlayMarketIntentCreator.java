package ru.pelraro.logic.content.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents that open the app store's page of a package.
 */
public class PlayMarketIntentCreator {

    private final Context context;

    public PlayMarketIntentCreator(Context context) {
        this.context = context;
    }

    /**
     * The store page of the package; the id is put into the link as given, so referrer parameters
     * appended to it stay.
     */
    public Intent createPackageIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public Intent createIntent(String packageName) {
        return createPackageIntent(packageName);
    }

    public Intent createForPackage(String packageName) {
        return createPackageIntent(packageName);
    }

    public Intent createMarketIntent(String packageName) {
        return createPackageIntent(packageName);
    }
}
