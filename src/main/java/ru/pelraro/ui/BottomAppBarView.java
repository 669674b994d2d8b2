/*
 * Builds and drives a bottom bar with an account label on the left and a new-mail view in the
 * middle. init or initWithCoordinator creates the BottomBar and calls setupViews, which makes the
 * views once and then creates the BottomAppBarPresenter. The presenter pushes state back through
 * setAccountName, setVisibility and the show and hide new-email-popup calls. The visible flag
 * follows show and hide, is written to the bundle by restoreState and is read back by
 * initWithCoordinator.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.Unit;
import ru.pelraro.portal.kit.apphost.InternalAppHost;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.ui.bottombar.BottomBar;
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBar;
import ru.pelraro.ui.navigation.DrawerDelegate;
import ru.pelraro.ui.popup.PopupOwnerDelegate;
import ru.pelraro.ui.popup.email.NewEmailPopup;
import ru.pelraro.ui.presenter.BottomAppBarPresenter;

/**
 * The bottom bar of the mail list: the current account on the left (a tap opens the accounts
 * drawer) and the new-mail mark on the right, shown while the account has unread mail; a tap on
 * the mark opens the new letter popup while the configuration turns it on. Its state comes from the
 * BottomAppBarPresenter. Whether it is shown is kept in the saved state.
 */
public class BottomAppBarView implements BottomToolBar, BottomAppBarPresenter.View {

    private static final String STATE_VISIBLE = "bottom_app_bar_visible";

    private final Activity activity;
    private final DrawerDelegate drawerDelegate;
    private final AccountSelectionListener accountSelectionListener;
    private final FadeListener fadeListener;
    private final PresenterFactory presenterFactory;
    private final PopupOwnerDelegate popupOwnerDelegate = new PopupOwnerDelegate();

    private BottomBar bottomBar;
    private BottomBar.CollapsingListener collapsingListener;
    private BottomAppBarPresenter presenter;
    private NavDrawerResolver navDrawerResolver;
    private TextView accountView;
    private View newEmailView;
    private NewEmailPopup newEmailPopup;
    /**
     * Starts true, so a bar with no saved state is shown.
     */
    private boolean visible = true;
    /**
     * Set only through showNewEmailPopup and hideNewEmailPopup. It decides whether a tap on the
     * new-mail view opens the popup.
     */
    private boolean newEmailPopupEnabled;
    private long folderId;

    public BottomAppBarView(Activity activity, DrawerDelegate drawerDelegate, AccountSelectionListener accountSelectionListener,
                            FadeListener fadeListener, PresenterFactory presenterFactory) {
        this.activity = activity;
        this.drawerDelegate = drawerDelegate;
        this.accountSelectionListener = accountSelectionListener;
        this.fadeListener = fadeListener;
        this.presenterFactory = presenterFactory;
    }

    @Override
    public void init(Activity activity, NavDrawerResolver navDrawerResolver, InternalAppHost appHost) {
        this.navDrawerResolver = navDrawerResolver;
        // A bar given through setBottomBar is kept; otherwise one is laid over the activity
        // content. Unlike initWithCoordinator, this path calls neither show nor hide.
        if (bottomBar == null) {
            bottomBar = new BottomBar((ViewGroup) activity.findViewById(android.R.id.content));
        }
        setupViews(null);
    }

    @Override
    public void initWithCoordinator(Activity activity, NavDrawerResolver navDrawerResolver, CoordinatorLayoutResolver coordinatorLayoutResolver,
                                    Bundle savedInstanceState, InternalAppHost appHost) {
        this.navDrawerResolver = navDrawerResolver;
        if (bottomBar == null) {
            ViewGroup root = coordinatorLayoutResolver.getCoordinatorLayout();
            // Without a coordinator layout, the bar falls back to the activity's content view.
            bottomBar = new BottomBar(root != null ? root : (ViewGroup) activity.findViewById(android.R.id.content));
        }
        if (savedInstanceState != null) {
            // A bundle without the key keeps the bar visible.
            visible = savedInstanceState.getBoolean(STATE_VISIBLE, true);
        }
        setupViews(savedInstanceState);
        // Applies the restored or default state to the bar.
        if (visible) {
            show();
        } else {
            hide();
        }
    }

    /**
     * The views are made once; the presenter then keeps them up to date.
     */
    private void setupViews(Bundle savedInstanceState) {
        // A second init call finds the views already made and returns, so the presenter is created
        // only once.
        if (accountView != null) {
            return;
        }
        accountView = new TextView(activity);
        accountView.setGravity(Gravity.CENTER_VERTICAL);
        accountView.setSingleLine(true);
        accountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navDrawerResolver != null) {
                    navDrawerResolver.showAccountsDrawer();
                }
            }
        });
        bottomBar.setLeftView(accountView);
        newEmailView = new View(activity);
        // Stays invisible until the presenter makes it visible through setVisibility.
        newEmailView.setVisibility(View.INVISIBLE);
        bottomBar.setMiddleView(newEmailView);
        // The two callbacks forward to the fade listener, the first to onFadeIn and the second to
        // onFadeOut. As Kotlin function types called from Java, they must return Unit.INSTANCE.
        newEmailPopup = new NewEmailPopup(activity, presenterFactory, animate -> {
            fadeListener.onFadeIn();
            return Unit.INSTANCE;
        }, shown -> {
            fadeListener.onFadeOut();
            return Unit.INSTANCE;
        }, popupOwnerDelegate);
        // The popup is anchored to the new-mail view and receives the saved state given to
        // setupViews, which is null on the init path.
        newEmailPopup.showAnchored(newEmailView, 0, bottomBar.getBottomBarView(), savedInstanceState);
        newEmailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newEmailPopupEnabled) {
                    newEmailPopup.requestShow();
                }
            }
        });
        // A collapsing listener set before the bar existed is attached here.
        if (collapsingListener != null) {
            bottomBar.addCollapsingListener(collapsingListener);
        }
        // Created after the views so that the ones it updates already exist. It is then asked to
        // update the new-mail popup state.
        presenter = presenterFactory.createBottomAppBarPresenter(this);
        presenter.updateNewEmailPopup();
    }

    @Override
    public void show() {
        // The flag is recorded even when no bar exists yet, so restoreState saves it and
        // initWithCoordinator applies it.
        visible = true;
        if (bottomBar != null) {
            bottomBar.show();
        }
    }

    @Override
    public void hide() {
        visible = false;
        if (bottomBar != null) {
            bottomBar.hide();
        }
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setCollapsingListener(BottomBar.CollapsingListener listener) {
        // The previous listener is detached before the new one replaces it, and null clears it.
        // Without a bar, the listener is only stored.
        if (bottomBar != null && collapsingListener != null) {
            bottomBar.removeCollapsingListener(collapsingListener);
        }
        collapsingListener = listener;
        if (bottomBar != null && listener != null) {
            bottomBar.addCollapsingListener(listener);
        }
    }

    @Override
    public void setBottomBar(BottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    @Override
    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    @Override
    public PositionableView getPositionableView() {
        // Wraps whatever bar is current, which is null before init or setBottomBar.
        return new PositionableBottomBar(bottomBar);
    }

    /**
     * Called with the state being saved: whether the bar is shown goes into it, and
     * initWithCoordinator takes it back.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.putBoolean(STATE_VISIBLE, visible);
            popupOwnerDelegate.saveState(savedInstanceState);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Only the new-mail view changes; the bar itself is shown and hidden by show and hide.
        if (newEmailView != null) {
            newEmailView.setVisibility(visibility);
        }
    }

    @Override
    public void setAccountName(String accountName) {
        if (accountView != null) {
            accountView.setText(accountName);
        }
    }

    @Override
    public void hideNewEmailPopup() {
        newEmailPopupEnabled = false;
    }

    @Override
    public void showNewEmailPopup() {
        newEmailPopupEnabled = true;
    }
}
