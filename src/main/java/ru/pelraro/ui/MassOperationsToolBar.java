package ru.pelraro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ui.fragments.view.toolbar.massoperations.ContentEntry;

/**
 * The bar of operations on all the mails of a list (mark all read, edit, select all ...). Its
 * entries are filled through the builder that getInterfaceBuilder hands out; a tap on an entry
 * runs the entry's role on the actions callback.
 */
public class MassOperationsToolBar extends LinearLayout {

    /** What the bar's entries do; each UiRole calls one of these. */
    public interface ActionsCallback {
        void markAllRead();

        void enterEditMode();

        void exitEditMode();

        void selectAll();

        void deleteAll();

        default void muteNotifications() {
        }

        default void unmuteNotifications() {
        }

        /**
         * The list screens' further buttons: the addition (named onAddition or onAdditionClick),
         * the flag and the move.
         */
        default void onAddition() {
        }

        default void onAdditionClick() {
            onAddition();
        }

        default void onFlagClick() {
        }

        default void onMoveClick() {
        }
    }

    private final InterfaceBuilder interfaceBuilder = new InterfaceBuilder();
    private ActionsCallback actionsCallback;

    public MassOperationsToolBar(Context context) {
        this(context, null);
    }

    public MassOperationsToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setActionsCallback(ActionsCallback actionsCallback) {
        this.actionsCallback = actionsCallback;
    }

    /** Empties the bar and hands out its builder, to fill it anew. */
    /**
     * Called once the builder is filled with the entries of the given toolbar configuration: the
     * bar shows them.
     */
    public void applyConfiguration(Object toolbarConfiguration) {
        render();
    }

    public InterfaceBuilder getInterfaceBuilder() {
        interfaceBuilder.clear();
        return interfaceBuilder;
    }

    private void render() {
        removeAllViews();
        boolean secondary = interfaceBuilder.secondaryMainEntry != null || !interfaceBuilder.secondaryEntries.isEmpty();
        for (ContentEntry entry : secondary ? interfaceBuilder.secondaryEntries : interfaceBuilder.entries) {
            addView(createEntryView(entry), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        ContentEntry main = secondary ? interfaceBuilder.secondaryMainEntry : interfaceBuilder.mainEntry;
        if (main != null) {
            addView(createEntryView(main));
        } else if (interfaceBuilder.text != null) {
            TextView textView = new TextView(getContext());
            textView.setText(interfaceBuilder.text);
            addView(textView);
        }
    }

    private TextView createEntryView(ContentEntry entry) {
        TextView view = new TextView(getContext());
        view.setText(entry.getStringResId());
        view.setGravity(Gravity.CENTER);
        view.setClickable(true);
        view.setOnClickListener(v -> {
            if (actionsCallback != null) {
                entry.getRole().execute(actionsCallback);
            }
        });
        return view;
    }

    /** Collects the bar's entries: list entries, then a main entry or a plain text. */
    public class InterfaceBuilder {
        private final List<ContentEntry> entries = new ArrayList<>();
        private final List<ContentEntry> secondaryEntries = new ArrayList<>();
        private ContentEntry mainEntry;
        private ContentEntry secondaryMainEntry;
        private String text;

        void clear() {
            entries.clear();
            secondaryEntries.clear();
            mainEntry = null;
            secondaryMainEntry = null;
            text = null;
            render();
        }

        public void addEntry(ContentEntry entry, boolean secondary) {
            (secondary ? secondaryEntries : entries).add(entry);
            render();
        }

        public void setMainEntry(ContentEntry entry) {
            mainEntry = entry;
            render();
        }

        public void setSecondaryMainEntry(ContentEntry entry) {
            secondaryMainEntry = entry;
            render();
        }

        public void setText(String text) {
            this.text = text;
            render();
        }
    }
}
