package ru.pelraro.setup;

import com.google.firebase.FirebaseApp;

import ru.pelraro.MailApplication;

/**
 * Starts the default Firebase app from the build's Firebase values; a build without them has no
 * Firebase app (initializeApp gives null).
 */
class SetUpFirebaseApp implements SetUp {

    @Override
    public void setUp(MailApplication application) {
        FirebaseApp.initializeApp(application);
    }
}
