package ru.pelraro.ui.auth.welcome;

/**
 * The welcome login screen's presenter: shows the icon the configuration names and closes the
 * screen on request.
 */
public interface WelcomeLoginPresenter {

    void showIconForConfig();

    void onCloseRequested();

    interface View {

        void showIcon(IconType iconType);

        void closeScreen();
    }
}
