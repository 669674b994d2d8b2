package ru.pelraro.auth;

import android.os.Bundle;

/**
 * Decides the first screen of the login flow.
 */
public interface LoginFlowNavigator {
    void onCreate(Bundle savedInstanceState);
}
