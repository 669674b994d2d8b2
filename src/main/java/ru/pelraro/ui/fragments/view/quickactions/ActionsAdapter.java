package ru.pelraro.ui.fragments.view.quickactions;

import android.view.View;
import android.view.ViewGroup;

/**
 * The action buttons that a swiped row of a list shows.
 */
public interface ActionsAdapter {

    int getActionsCount();

    View createActionView(ViewGroup parent, int position);
}
