/*
 * Builds a notifications screen in code from the launching intent: a checkbox whose key, title and
 * default come from extras (falling back to KEY_NOTIFICATIONS and true), plus a sound preference
 * initialised from NotificationSound. A file picked through chooseSoundFromDevice is stored under
 * KEY_SOUND_FILE, and the sound is switched to FILE. The screen also keeps the filter accessor
 * from the latest filters load, replaced on each load and cleared on failure.
 */
package ru.pelraro.ui.fragments.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.my.mail.R;

import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilterChangedObserver;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.push.NotificationSound;

/**
 * The notifications screen: a switch stored under the key the intent names ("extra_key", with the
 * default "extra_default_value"), under the title "extra_title", and the notification sound.
 */
public class PushSettingsActivity extends PushBaseSettingsActivity {

    static final String EXTRA_KEY = "extra_key";
    static final String EXTRA_TITLE = "extra_title";
    static final String EXTRA_DEFAULT_VALUE = "extra_default_value";
    /** The key NotificationSound reads the sound and the picked file under. */
    private static final String KEY_SOUND = "notification_sound";
    private static final String KEY_SOUND_FILE = "notification_sound_file";

    private NotificationSoundPreference soundPreference;
    private FilterAccessor filterAccessor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // Without EXTRA_TITLE, the activity keeps its own title.
        if (title != null) {
            setTitle(title);
        }
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        setPreferenceScreen(screen);
        addPreferences(screen);
    }

    protected void addPreferences(PreferenceScreen screen) {
        String key = getIntent().getStringExtra(EXTRA_KEY);
        // Without EXTRA_KEY, the checkbox writes the same key that isNotificationEnabled reads.
        if (key == null) {
            key = KEY_NOTIFICATIONS;
        }
        CheckBoxPreference pushPreference = new CheckBoxPreference(this);
        pushPreference.setKey(key);
        // The default applies only while the key was never stored; a missing extra gives true,
        // matching isNotificationEnabled's fallback.
        pushPreference.setDefaultValue(getIntent().getBooleanExtra(EXTRA_DEFAULT_VALUE, true));
        pushPreference.setTitle(R.string.mapp_set_notif);
        pushPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is the new checked state; returning true lets the preference store it
                // after the state has been sent.
                sendNotificationsState((Boolean) newValue);
                return true;
            }
        });
        screen.addPreference(pushPreference);
        addSoundPreference(screen);
    }

    protected void addSoundPreference(PreferenceScreen screen) {
        soundPreference = new NotificationSoundPreference(this);
        soundPreference.setKey(KEY_SOUND);
        soundPreference.setTitle(R.string.mapp_set_sound);
        soundPreference.setDialogTitle(R.string.mapp_set_sound);
        // The current sound is read first so that the preference shows it, and its name becomes
        // the default, used only while KEY_SOUND was never written.
        NotificationSound.Sound sound = new NotificationSound().getSound(this);
        soundPreference.applySound(sound);
        soundPreference.setDefaultValue(sound.toString());
        screen.addPreference(soundPreference);
    }

    /**
     * Lets the user pick an audio file on the device; the result comes back to onActivityResult
     * under GET_SOUND_FILE.
     */
    public void chooseSoundFromDevice() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, RequestCode.GET_SOUND_FILE.id());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request that carries a Uri is taken; a cancelled or
        // empty result leaves the sound as it was.
        if (requestCode == RequestCode.GET_SOUND_FILE.id() && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // The Uri is written before the sound switches to FILE, so the file is already under
            // KEY_SOUND_FILE when FILE is applied.
            prefs(this).edit().putString(KEY_SOUND_FILE, uri.toString()).apply();
            // soundPreference is null when addSoundPreference did not run, for example in a
            // subclass whose addPreferences leaves it out; the FILE sound is then applied through
            // NotificationSound directly.
            if (soundPreference != null) {
                soundPreference.setValue(NotificationSound.Sound.FILE.toString());
            } else {
                new NotificationSound().applySound(this, NotificationSound.Sound.FILE);
            }
        }
    }

    @Override
    protected PushFilterChangedObserver createFilterChangedObserver() {
        return PushFilterChangedObserver.createFiltersChangeObserver(getFiltersLoader());
    }

    @Override
    public void onFiltersLoaded(FilterAccessor accessor) {
        // Holds the accessor from the most recent successful load.
        filterAccessor = accessor;
    }

    @Override
    public void onFiltersLoadingFailed() {
        // A failed load sets null, so callers of getFilterAccessor must handle null.
        filterAccessor = null;
    }

    protected FilterAccessor getFilterAccessor() {
        return filterAccessor;
    }
}
