/*
 * Contract between an authorized web page screen and its presenter, including the callbacks the
 * presenter uses to drive the screen.
 */
package ru.pelraro.ui.webview;

import android.content.Intent;

public interface AuthorizedWebViewPresenter {

    interface View {

        void showError(String reason);

        void showTitle(String title);

        void closeScreen();

        void setProgressVisible(boolean visible);

        void launchIntent(Intent intent);
    }

    void onWebFormClosed();

    void start();

    void stop();

    void loadPage();

}
