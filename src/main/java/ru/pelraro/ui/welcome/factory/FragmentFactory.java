/*
 * Abstract description of one welcome-flow step: it builds the step's fragment and reports
 * back-stack use, skippability and title resource.
 */
package ru.pelraro.ui.welcome.factory;

import androidx.fragment.app.Fragment;

public abstract class FragmentFactory {

    public abstract Fragment createFragment();

    public abstract boolean isBackStackEnabled();

    public abstract boolean isSkippable();

    public abstract int getTitleResId();

}
