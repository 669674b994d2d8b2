/*
 * A list preference for choosing the notification sound, whose entries change with the selected
 * value. When the value is the FILE constant, one extra item is appended to both arrays: its label
 * comes from NotificationSound and its value is the constant's name. setValue rebuilds the arrays.
 * getValue replaces a FILE value with the default sound whenever verifySoundFile fails. The dialog
 * also gets a neutral button that hands off to the hosting PushSettingsActivity so the user can
 * pick a sound on the device.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.util.push.NotificationSound;
import ru.pelraro.util.reporter.AppReporter;

public class NotificationSoundPreference extends ListPreferenceWithValueSummary {
    public NotificationSoundPreference(Context context) {
        this(context, null);
    }

    public NotificationSoundPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void showDialog(Bundle state) {
        // Drops the passed state, so the dialog is never restored from a saved Bundle and always
        // opens fresh.
        super.showDialog(null);
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // The stored string must be an exact Sound constant name; valueOf throws for any other
        // string, and for null.
        NotificationSound.Sound sound = NotificationSound.Sound.valueOf(value);
        applySound(sound);
    }

    public void applySound(NotificationSound.Sound sound) {
        // Both arrays come from resources in the same order, so index i of the values matches
        // index i of the labels, and the FILE item is last in each.
        setEntryValues(getEntryValues(sound));
        setEntries(getEntries(sound));
    }

    @Override
    protected void prepareDialogBuilder(AlertDialog.Builder builder) {
        super.prepareDialogBuilder(builder);
        builder.setNeutralButton(R.string.choose_from_device, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openDeviceSoundPicker();
            }
        });
    }

    private void openDeviceSoundPicker() {
        // The cast requires this preference to be shown inside a PushSettingsActivity; any other
        // context throws ClassCastException.
        PushSettingsActivity activity = (PushSettingsActivity) getContext();
        activity.chooseSoundFromDevice();
    }

    public CharSequence[] getEntries(NotificationSound.Sound sound) {
        String[] entries = getContext().getResources().getStringArray(R.array.entryvalues_sounds_name);
        List<String> result = new ArrayList<String>(Arrays.asList(entries));
        if (sound == NotificationSound.Sound.FILE) {
            result.add(new NotificationSound().getSoundName(getContext()));
        }
        return result.toArray(new CharSequence[result.size()]);
    }

    public String[] getEntryValues(NotificationSound.Sound sound) {
        String[] entryValues = getContext().getResources().getStringArray(R.array.entryvalues_sounds_path);
        List<String> result = new ArrayList<String>(Arrays.asList(entryValues));
        if (sound == NotificationSound.Sound.FILE) {
            result.add(NotificationSound.Sound.FILE.toString());
        }
        return result.toArray(new String[result.size()]);
    }

    @Override
    public CharSequence getSummary() {
        // The summary is taken from NotificationSound's current sound, not from the selected
        // entry's label.
        return new NotificationSound().getSound(getContext()).getSummary(getContext());
    }

    @Override
    public String getValue() {
        String value = super.getValue();
        NotificationSound sound = new NotificationSound();

        // A chosen sound file that no longer exists falls back to the default sound
        if (NotificationSound.Sound.valueOf(value) == NotificationSound.Sound.FILE && !sound.verifySoundFile(getContext())) {
            AppReporter.getInstance(getContext()).createBuilder().setMessage(R.string.push_sound_file_not_found).show();
            // The user is told first, and the default is then written back through setValue, which
            // also rebuilds the arrays without the FILE item.
            value = sound.getDefaultSound(getContext()).toString();
            setValue(value);
        }
        return value;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView summaryView = (TextView)view.findViewById(android.R.id.summary);
        // Keeps a long summary, such as a file name, on one line ending in an ellipsis.
        summaryView.setSingleLine();
        summaryView.setEllipsize(TextUtils.TruncateAt.END);
    }
}
