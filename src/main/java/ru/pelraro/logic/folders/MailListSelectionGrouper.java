/*
 * Merges selection callbacks from several ItemsSelection sources into one listener. On each change
 * it recounts the selected items across all sources and reports the last total it sent together
 * with the new one. The counts passed in by the caller are ignored.
 */
package ru.pelraro.logic.folders;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ru.pelraro.logic.content.OnMailItemSelectedListener;

public class MailListSelectionGrouper implements OnMailItemSelectedListener {

    private final OnMailItemSelectedListener listener;
    private List<ItemsSelection> selections;
    private int selectedCount;

    public MailListSelectionGrouper(OnMailItemSelectedListener listener) {
        selections = Collections.emptyList();
        selectedCount = 0;
        this.listener = listener;
    }

    public void setSelections(List<ItemsSelection> selections) {
        this.selections = selections;
    }

    @Override
    public void onItemSelectionChanged(int prevCount, int newCount, SelectionChangedReason selectionChangedReason, boolean flag) {
        // With 2 selected in the list, 1 in meta threads and a previous total of 2, the listener
        // gets (2, 3). Before setSelections is called the total is always 0.
        int countSelected = countSelected();
        listener.onItemSelectionChanged(selectedCount, countSelected, selectionChangedReason, flag);
        selectedCount = countSelected;
    }

    @Override
    public void onSelectionModeChanged(boolean flag) {
        listener.onSelectionModeChanged(flag);
    }

    private int countSelected() {
        int result = 0;
        Iterator<ItemsSelection> iterator = selections.iterator();
        while (iterator.hasNext()) {
            result += iterator.next().getSelectedCount();
        }
        return result;
    }

}
