/*
 * Creates bottom toolbars for the activity fixed at construction. Each call returns a
 * BottomAppBarView wired to the given drawer delegate, listeners and presenter factory.
 */
package ru.pelraro.ui.fragments.view.toolbar.bottom;

import android.app.Activity;

import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.ui.AccountSelectionListener;
import ru.pelraro.ui.BottomAppBarView;
import ru.pelraro.ui.FadeListener;
import ru.pelraro.ui.navigation.DrawerDelegate;

public class BottomToolBarFactory {

    private final Activity activity;

    public BottomToolBarFactory(Activity activity) {
        this.activity = activity;
    }

    /**
     * The argument order differs from BottomAppBarView's constructor, which takes the drawer
     * delegate second.
     */
    public BottomToolBar createBottomToolBar(AccountSelectionListener accountSelectionListener, FadeListener fadeListener, PresenterFactory presenterFactory, DrawerDelegate drawerDelegate) {
        return new BottomAppBarView(activity, drawerDelegate, accountSelectionListener, fadeListener, presenterFactory);
    }
}
