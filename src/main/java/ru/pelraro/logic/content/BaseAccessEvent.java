package ru.pelraro.logic.content;

import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.ui.fragments.mailbox.AccessorHolder;

/**
 * An action that runs through the access chain for an owner (a screen) and reports back to it.
 * The owner is held only while attached and is never serialized: a result that comes after the
 * owner is gone, or after the event completed, reaches no one. The event itself is the callback
 * that the data manager's calls are given; each call reaches the owner's call handler.
 */
public abstract class BaseAccessEvent<T, C> implements AccessibilityAction, AccessCallBack, Detachable<T>,
        DataManager.Callback<C> {

    private static final long serialVersionUID = 3064457285536106544L;

    private transient T owner;
    private boolean completed;

    protected BaseAccessEvent(T owner) {
        this.owner = owner;
    }

    public T getOwner() {
        return completed ? null : owner;
    }

    /**
     * Unchecked, since the callbacks that can't throw (access denied, command complete) call it
     * too: a detached owner here is a caller's fault, not a refused access.
     */
    public T getOwnerOrThrow() {
        T current = getOwner();
        if (current == null) {
            throw new IllegalStateException("the owner of " + this + " is detached");
        }
        return current;
    }

    /**
     * The listener of the owner that a data manager call reports to.
     */
    protected abstract C getCallHandler(T owner);

    @Override
    public void handle(DataManager.Call<C> call) {
        T current = getOwner();
        if (current != null) {
            call.call(getCallHandler(current));
        }
    }

    /**
     * Ends the event: the owner is let go and nothing more reaches it.
     */
    public void onEventComplete() {
        completed = true;
        owner = null;
    }

    public boolean isCompleted() {
        return completed;
    }

    public Recoverable isRecoverable() {
        return new Recoverable.True();
    }

    @Override
    public void onAttach(T owner) {
        if (!completed) {
            this.owner = owner;
        }
    }

    @Override
    public void onDetach() {
        owner = null;
    }

    @Override
    public boolean isEmpty() {
        return getOwner() == null;
    }

    /**
     * A refused access was resolved (the data manager started, the PIN or the folder password was
     * entered, the screen resumed): the event runs again on its owner's accessor, as the
     * interactors' actions do.
     */
    @Override
    public void onAccessed() {
        T current = getOwner();
        if (current instanceof AccessorComponentProvider) {
            ((AccessorComponentProvider) current).getAccessorComponent().dispatchEvent(this);
        } else if (current instanceof AccessorHolder) {
            ((AccessorHolder) current).getSimpleAccessor().execute(this, this);
        }
    }

    @Override
    public boolean onCancelled() {
        return false;
    }

    @Override
    public void onAccessDenied() {
    }
}
