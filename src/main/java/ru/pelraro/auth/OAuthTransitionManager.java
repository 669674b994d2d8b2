package ru.pelraro.auth;

import android.content.Context;

/**
 * The move of the accounts to OAuth sign-in. The app upgrade tells it (SetUpUpgradesConfig); the
 * program holds no other step of the move, so an upgrade leaves the accounts as they are.
 */
public class OAuthTransitionManager {

    private final Context context;

    public OAuthTransitionManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void onAppUpgraded() {
    }
}
