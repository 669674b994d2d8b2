package ru.pelraro.logic.content;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ui.fragments.mailbox.SerializableRunnable;

/**
 * An access event that outlives a change of screen: it is started by one fragment, detached and
 * handed over (through the DetachableRegistry) to the fragment of the next screen. What it has to
 * tell its owner is given to handleAction: run at once while an owner is attached, else kept and
 * run, in order, when the next owner attaches.
 *
 * @param <T> the owning fragment
 * @param <F> the interface through which the owner is told the results
 * @param <L> the listener of the data manager's call
 */
public abstract class TransitionAccessEvent<T extends Fragment, F, L> extends FragmentAccessEvent<T, L> {

    private static final long serialVersionUID = -3345061432735624416L;

    private final List<SerializableRunnable> pendingActions = new ArrayList<>();
    /**
     * True once the event has had an owner to report to (from the start, or since the next screen
     * took it over), or once a subclass marks it so; results that come before are dropped.
     */
    private boolean logicallyComplete;

    protected TransitionAccessEvent(T owner) {
        super(owner);
        logicallyComplete = owner != null;
    }

    /**
     * The owner seen as the interface the results go to.
     */
    public abstract F getFragmentAsInterface(Fragment fragment);

    protected void handleAction(SerializableRunnable action) {
        if (getOwner() != null) {
            action.run();
        } else if (!isCompleted()) {
            pendingActions.add(action);
        }
    }

    @Override
    public void onAttach(T owner) {
        super.onAttach(owner);
        if (getOwner() == null) {
            return;
        }
        logicallyComplete = true;
        List<SerializableRunnable> actions = new ArrayList<>(pendingActions);
        pendingActions.clear();
        for (SerializableRunnable action : actions) {
            // An action may complete the event; the rest then reach no one.
            if (getOwner() == null) {
                break;
            }
            action.run();
        }
    }

    public boolean isLogicallyComplete() {
        return logicallyComplete;
    }

    public void setLogicallyComplete(boolean logicallyComplete) {
        this.logicallyComplete = logicallyComplete;
    }
}
