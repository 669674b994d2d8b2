/*
 * A Resources subclass built on the same assets, metrics and configuration as a base, whose
 * getText first maps an id to its entry name and looks that name up in two maps. Strings put with
 * putString win. Translations from setTranslations count only while enabled, and otherwise the
 * packaged text is given. Both maps and the flag are read and written only inside synchronized
 * methods.
 */
package ru.pelraro.data.cache;

import android.content.Context;
import android.content.res.Resources;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.logic.content.StringResEntry;

/**
 * The application's resources with string overrides: strings merged from the configuration, and
 * translations, which count only while enabled. A merged string wins over a translation; a name
 * with neither gives the packaged text.
 */
public class MailResources extends Resources {

    private final Context mContext;
    private final Map<String, CharSequence> mStrings = new HashMap<>();
    private final Map<String, CharSequence> mTranslations = new HashMap<>();
    private boolean mTranslationsEnabled;

    public MailResources(Context context, Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The translations flag is left as it is, so translations set later count at once if they were
     * enabled.
     */
    public synchronized void reset() {
        mStrings.clear();
        mTranslations.clear();
    }

    /**
     * Replaces every translation, and null leaves none. Of two entries with the same key, the
     * later one wins.
     */
    public synchronized void setTranslations(Collection<StringResEntry> translations) {
        mTranslations.clear();
        if (translations != null) {
            for (StringResEntry entry : translations) {
                mTranslations.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public synchronized void enableTranslations() {
        mTranslationsEnabled = true;
    }

    public synchronized void disableTranslations() {
        mTranslationsEnabled = false;
    }

    public synchronized boolean hasString(String name) {
        return mStrings.containsKey(name);
    }

    public synchronized void putString(String name, CharSequence text) {
        mStrings.put(name, text);
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        CharSequence text = findOverride(id);
        return text != null ? text : super.getText(id);
    }

    private synchronized CharSequence findOverride(int id) {
        // When there is nothing that could override, the entry name is not looked up at all.
        if (mStrings.isEmpty() && (!mTranslationsEnabled || mTranslations.isEmpty())) {
            return null;
        }
        String name;
        try {
            // An id without an entry name cannot be overridden, so the packaged text is used, and
            // super.getText may still throw NotFoundException for it.
            name = getResourceEntryName(id);
        } catch (NotFoundException e) {
            return null;
        }
        CharSequence text = mStrings.get(name);
        if (text == null && mTranslationsEnabled) {
            text = mTranslations.get(name);
        }
        return text;
    }
}
