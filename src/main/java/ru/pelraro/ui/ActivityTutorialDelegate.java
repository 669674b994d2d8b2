package ru.pelraro.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.pelraro.ui.fragments.tutorial.AvatarParams;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorial;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;

/**
 * Shows the slide hint of the edit-mode tutorial over the activity, as an EditModeTutorial
 * fragment placed above its content, and removes it once the user has touched the avatar or
 * closed it.
 */
class ActivityTutorialDelegate implements EditModeTutorialListener, EditModeTutorialProvider {

    private static final String TAG = "edit_mode_tutorial";

    private final FragmentActivity activity;
    private boolean listTutorialActive;

    ActivityTutorialDelegate(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isListTutorialActive() {
        return listTutorialActive;
    }

    @Override
    public void onTutorialReady() {
        listTutorialActive = true;
    }

    @Override
    public void showSlideTutorial(AvatarParams params) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (shown != null) {
            ((EditModeTutorial) shown).setAvatarParams(params);
            return;
        }
        EditModeTutorial tutorial = new EditModeTutorial();
        Bundle args = new Bundle();
        args.putParcelable("avatar_params", params);
        tutorial.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, tutorial, TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void hideSlideTutorial(AvatarParams params) {
        removeSlideTutorial();
    }

    @Override
    public void onTargetTouched() {
        removeSlideTutorial();
    }

    @Override
    public void onOutsideTouched() {
        // The hint swallows touches outside the avatar and stays until the avatar is touched.
    }

    @Override
    public void onCloseRequested() {
        listTutorialActive = false;
        removeSlideTutorial();
    }

    private void removeSlideTutorial() {
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (shown != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(shown).commitAllowingStateLoss();
        }
    }
}
