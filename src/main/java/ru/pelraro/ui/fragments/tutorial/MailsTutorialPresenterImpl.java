/*
 * The presenter holds the view and both providers until release clears them, and afterwards
 * startTutorial and stopTutorial return at once. startTutorial reads the pending flags from the
 * TutorialManager and the hint forms from the configuration on every call. It then shows or
 * refreshes the swipe hint, or shows or hides the edit-mode hint. The started flag follows start,
 * stop and release, and saveState writes it out.
 */
package ru.pelraro.ui.fragments.tutorial;

import android.os.Bundle;

import ru.pelraro.config.Configuration;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;

/**
 * Decides which mail-list hint to show: the quick actions' swipe hint first, while it is pending
 * and the configuration enables it, then the edit-mode hint in the form the configuration names.
 * What is still pending is kept by the TutorialManager; the view draws the hints.
 */
public class MailsTutorialPresenterImpl implements MailsTutorialPresenter {

    /**
     * Bundle key under which saveState stores the started flag.
     */
    private static final String KEY_STARTED = "mails_tutorial_presenter_started";

    private View view;
    private EditModeTutorialProvider editModeTutorialProvider;
    private QuickActionsTutorialProvider quickActionsTutorialProvider;
    private final TutorialManager tutorialManager;
    private final Configuration configuration;
    /**
     * Set by startTutorial only when a view is attached, and cleared by stopTutorial and release;
     * saveState is its only reader.
     */
    private boolean started;

    public MailsTutorialPresenterImpl(View view,
                                      EditModeTutorialProvider editModeTutorialProvider,
                                      QuickActionsTutorialProvider quickActionsTutorialProvider,
                                      TutorialManager tutorialManager,
                                      Configuration configuration) {
        this.view = view;
        this.editModeTutorialProvider = editModeTutorialProvider;
        this.quickActionsTutorialProvider = quickActionsTutorialProvider;
        this.tutorialManager = tutorialManager;
        this.configuration = configuration;
    }

    @Override
    public void startTutorial() {
        if (view == null) {
            return;
        }
        started = true;
        // The swipe hint comes first. The edit-mode branch runs only when that hint is no longer
        // pending or the configuration disables it.
        if (isQuickActionsTutorialToShow()) {
            // A swipe hint already on screen is only refreshed, not shown a second time.
            if (quickActionsTutorialProvider.isQuickActionsTutorialShown()) {
                view.refreshQuickActionsTutorial();
            } else {
                view.showQuickActionsTutorial(getDesignType());
            }
        } else if (tutorialManager.isEditModeTutorialPending()) {
            TutorialManager.EditModeTutorialType type = getEditModeTutorialType();
            // An edit-mode hint that is already active is hidden by this call instead of being
            // shown again. Either way, the view is then told the hint is ready.
            if (isEditModeTutorialShown()) {
                view.hideEditModeTutorial(type);
            } else {
                view.showEditModeTutorial(type);
            }
            view.onEditModeTutorialReady();
        }
    }

    @Override
    public void stopTutorial() {
        if (view == null) {
            return;
        }
        started = false;
        // Each hint is hidden only if its provider reports it showing.
        if (quickActionsTutorialProvider.isQuickActionsTutorialShown()) {
            view.hideQuickActionsTutorial();
        }
        if (isEditModeTutorialShown()) {
            view.hideListTutorial();
        }
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putBoolean(KEY_STARTED, started);
    }

    @Override
    public void release() {
        started = false;
        // Clearing the view makes later start and stop calls return early. The manager and
        // configuration are final and remain.
        view = null;
        editModeTutorialProvider = null;
        quickActionsTutorialProvider = null;
    }

    private boolean isQuickActionsTutorialToShow() {
        return tutorialManager.isQuickActionsTutorialPending()
                && configuration.getQuickActionsTutorial().isEnabled();
    }

    private boolean isEditModeTutorialShown() {
        // A null provider, as after release, counts as not shown.
        return editModeTutorialProvider != null && editModeTutorialProvider.isListTutorialActive();
    }

    private TutorialDesignType getDesignType() {
        // The design is converted by constant name, so TutorialDesignType needs a constant of the
        // same name or valueOf throws IllegalArgumentException.
        return TutorialDesignType.valueOf(configuration.getQuickActionsTutorial().getDesign().name());
    }

    private TutorialManager.EditModeTutorialType getEditModeTutorialType() {
        // Only SLIDE maps to SLIDE; any other configured type gives LIST.
        return configuration.getEditModeTutorial().getType() == Configuration.EditModeTutorialType.SLIDE
                ? TutorialManager.EditModeTutorialType.SLIDE
                : TutorialManager.EditModeTutorialType.LIST;
    }
}
