package ru.pelraro.ui.fragments.tutorial;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarFull;
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarIcon;
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarStrategy;
import ru.pelraro.utils.Locator;

/**
 * Keeps which mail-list tutorials are still to be shown: the swipe hint of the quick actions and
 * the edit-mode hint. Both are pending until shown to the end; using edit mode on one's own ends
 * the edit-mode hint too. The state lives in the app's preferences.
 */
public class TutorialManager {

    private static final String PREFS = "mails_list_tutorial";
    private static final String KEY_EDIT_MODE_PENDING = "edit_mode_tutorial_pending";
    private static final String KEY_QUICK_ACTIONS_PENDING = "quick_actions_tutorial_pending";
    private static final long PULSAR_FIRST_DELAY = 500L;

    /**
     * The two forms of the edit-mode hint: a pulsing mark over the first row's avatar (LIST), or
     * a slide shown over the screen (SLIDE).
     */
    public enum EditModeTutorialType {
        LIST, SLIDE
    }

    private final Context context;
    private final SharedPreferences preferences;

    public TutorialManager(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static TutorialManager from(Context context) {
        return Locator.from(context).locate(TutorialManager.class);
    }

    /**
     * True while some tutorial is still to be shown.
     */
    public boolean isTutorialEnabled() {
        return isEditModeTutorialPending() || isQuickActionsTutorialPending();
    }

    /**
     * True once a tutorial has been shown and not yet finished.
     */
    public boolean isTutorialInProgress() {
        return isTutorialEnabled() && (!isEditModeTutorialPending() || !isQuickActionsTutorialPending());
    }

    public boolean isEditModeTutorialPending() {
        return preferences.getBoolean(KEY_EDIT_MODE_PENDING, true);
    }

    public void setEditModeTutorialPending(boolean pending) {
        preferences.edit().putBoolean(KEY_EDIT_MODE_PENDING, pending).apply();
    }

    public boolean isQuickActionsTutorialPending() {
        return preferences.getBoolean(KEY_QUICK_ACTIONS_PENDING, true);
    }

    public void setQuickActionsTutorialPending(boolean pending) {
        preferences.edit().putBoolean(KEY_QUICK_ACTIONS_PENDING, pending).apply();
    }

    /**
     * The user found edit mode without the hint.
     */
    public void onEditModeUsed() {
        setEditModeTutorialPending(false);
    }

    /**
     * The mark drawn over the avatar, of the kind the configuration names for the list hint: the
     * avatar's own checkbox icon, or a pulsing circle the avatar's size.
     */
    public PulsarStrategy getPulsarParams(AvatarParams avatarParams) {
        Configuration configuration = ConfigurationRepository.from(context).getConfiguration();
        if (configuration.getEditModeTutorial().getListConfig().getAnimationType()
                == Configuration.EditModeTutorialListType.ICON) {
            return new PulsarIcon(context, avatarParams);
        }
        int size = avatarParams.getAvatarsSize().getSize(context);
        int stroke = context.getResources().getDimensionPixelSize(R.dimen.pulsar_view_border);
        return new PulsarFull(ContextCompat.getColor(context, R.color.promo_pulsar), context,
                new PulsarFull.Param(size, stroke, PULSAR_FIRST_DELAY));
    }
}
