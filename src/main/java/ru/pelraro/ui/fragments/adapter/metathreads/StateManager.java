/*
 * Implemented by MetaThreadsAdapter and handed to each row holder, so the holders can change the
 * shared selection and read edit mode.
 */
package ru.pelraro.ui.fragments.adapter.metathreads;

import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.OnMailItemSelectedListener;

public interface StateManager {
    void setThreadSelected(MetaThread itemProvider, boolean isPressed,
                           OnMailItemSelectedListener.SelectionChangedReason action);

    boolean isInEditMode();
}
