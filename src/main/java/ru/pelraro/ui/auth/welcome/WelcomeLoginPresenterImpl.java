/*
 * A stateless welcome-screen presenter: it reads the icon type from the welcome-screen
 * configuration and passes it to the view, and it turns a close request straight into
 * view.closeScreen().
 */
package ru.pelraro.ui.auth.welcome;

import android.content.Context;

import ru.pelraro.config.ConfigurationRepository;

public class WelcomeLoginPresenterImpl implements WelcomeLoginPresenter {

    private final View view;
    private final Context context;

    public WelcomeLoginPresenterImpl(View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void showIconForConfig() {
        view.showIcon(getIconType());
    }

    @Override
    public void onCloseRequested() {
        view.closeScreen();
    }

    private IconType getIconType() {
        return ConfigurationRepository.from(context).getConfiguration().getWelcomeScreenConfig().getIconType();
    }

}
