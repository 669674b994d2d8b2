/*
 * Contract for a bottom toolbar that an activity sets up once, either plainly or attached to a
 * coordinator layout with saved state. The toolbar can then be shown or hidden, bound to a bottom
 * bar, a collapsing listener and a folder, and exposed as a positionable view. Its state can be
 * restored from a Bundle.
 */
package ru.pelraro.ui.fragments.view.toolbar.bottom;

import android.app.Activity;
import android.os.Bundle;

import ru.pelraro.portal.kit.apphost.InternalAppHost;
import ru.pelraro.ui.CoordinatorLayoutResolver;
import ru.pelraro.ui.NavDrawerResolver;
import ru.pelraro.ui.PositionableView;
import ru.pelraro.ui.bottombar.BottomBar;

public interface BottomToolBar {

    void init(Activity activity, NavDrawerResolver navDrawerResolver, InternalAppHost appHost);

    void show();

    void hide();

    boolean isVisible();

    /**
     * Coordinator-based counterpart of init, which also receives the saved instance state.
     */
    void initWithCoordinator(Activity activity, NavDrawerResolver navDrawerResolver, CoordinatorLayoutResolver coordinatorLayoutResolver, Bundle savedInstanceState, InternalAppHost appHost);

    void setCollapsingListener(BottomBar.CollapsingListener collapsingListener);

    void setBottomBar(BottomBar bottomBar);

    void setFolderId(long folderId);

    PositionableView getPositionableView();

    void restoreState(Bundle savedInstanceState);
}
