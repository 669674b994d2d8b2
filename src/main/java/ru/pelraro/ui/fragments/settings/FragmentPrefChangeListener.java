package ru.pelraro.ui.fragments.settings;

import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore;

/**
 * A shared preferences listener that acts on a fragment. The fragment is held weakly, so the
 * listener does not keep it alive; getFragment returns null once it is gone.
 */
public abstract class FragmentPrefChangeListener<T extends AbstractAccessFragmentCore>
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    private final WeakReference<T> fragmentRef;

    protected FragmentPrefChangeListener(T fragment) {
        fragmentRef = new WeakReference<T>(fragment);
    }

    protected T getFragment() {
        return fragmentRef.get();
    }
}
