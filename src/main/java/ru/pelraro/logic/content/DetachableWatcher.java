package ru.pelraro.logic.content;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ui.fragments.mailbox.TransitionDetachableFactory;
import ru.pelraro.util.DetachableRegistryImpl;
import ru.pelraro.utils.Function;

/**
 * Keeps the detachables (access events) of one owner - a screen - and attaches them to the owner
 * while it lives. Recoverable detachables that don't leave on the first detach are kept in the
 * owner's saved state and attached again to the recreated owner; a screen opened with a mail-view
 * transition takes over the event that the previous screen handed on through the registry.
 */
public class DetachableWatcher<T> {

    private static final String EXTRA_MAIL_VIEW_TRANSITION = "extra_mail_view_transition";

    private final String stateKey;
    private final List<Entry<T>> entries = new ArrayList<>();
    private T owner;

    public DetachableWatcher(Class<?> ownerClass) {
        stateKey = "detachable_watcher_" + ownerClass.getName();
    }

    public void addDetachable(Detachable<T> detachable) {
        addDetachable(detachable, new SingleDetach.False(), new Recoverable.True());
    }

    public void addDetachable(Detachable<T> detachable, SingleDetach detach, Recoverable recoverable) {
        add(new Entry<>(detachable, detach, recoverable, null));
    }

    private void add(Entry<T> entry) {
        for (Entry<T> existing : entries) {
            if (existing.detachable == entry.detachable) {
                return;
            }
        }
        entries.add(entry);
        if (owner != null) {
            entry.detachable.onAttach(owner);
        }
    }

    /**
     * The watched detachable of the given type made for the same params (one restored with the
     * owner's state, for example); when there is none, one is made, watched and returned.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <D extends T, P extends Serializable> Detachable<D> watch(D provider, Class<?> eventType, P params,
                                                                    Function<P, Detachable<D>> creator) {
        for (Entry<T> entry : entries) {
            if (eventType.isInstance(entry.detachable)
                    && (params == null ? entry.params == null : params.equals(entry.params))) {
                if (owner == null) {
                    owner = provider;
                    entry.detachable.onAttach(provider);
                }
                return (Detachable<D>) (Detachable) entry.detachable;
            }
        }
        if (owner == null) {
            owner = provider;
        }
        Detachable<D> detachable = creator.apply(params);
        add(new Entry<T>((Detachable<T>) (Detachable) detachable, new SingleDetach.False(), new Recoverable.True(), params));
        return detachable;
    }

    public void registerDetachable(Detachable<T> detachable) {
        addDetachable(detachable, new SingleDetach.False(), new Recoverable.False());
    }

    public void unregisterDetachable(Detachable<T> detachable) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).detachable == detachable) {
                entries.remove(i);
                detachable.onDetach();
            }
        }
    }

    /**
     * Only a mail-view transition hands an event on: it is taken out of the registry once, and the
     * extra is removed so that a recreated screen does not look for it again.
     */
    @SuppressWarnings("unchecked")
    public void initWithIntent(Intent intent, TransitionDetachableFactory transitionFactory) {
        if (intent == null || !(transitionFactory instanceof TransitionDetachableFactory.MailViewFactory)) {
            return;
        }
        String registryCode = intent.getStringExtra(EXTRA_MAIL_VIEW_TRANSITION);
        if (TextUtils.isEmpty(registryCode)) {
            return;
        }
        intent.removeExtra(EXTRA_MAIL_VIEW_TRANSITION);
        TransitionDetachableFactory.MailViewFactory<?> factory = (TransitionDetachableFactory.MailViewFactory<?>) transitionFactory;
        Detachable<?> detachable = DetachableRegistryImpl.getRegistry(factory.getContext())
                .removeDetachable(Integer.valueOf(registryCode));
        if (detachable != null) {
            addDetachable((Detachable<T>) detachable);
        }
    }

    /**
     * The owner was created: what its saved state kept is watched again, and everything watched is
     * attached to it.
     */
    @SuppressWarnings("unchecked")
    public void handleEvent(T owner, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Serializable saved = savedInstanceState.getSerializable(stateKey);
            if (saved instanceof ArrayList) {
                for (Entry<T> entry : (ArrayList<Entry<T>>) saved) {
                    add(entry);
                }
            }
        }
        this.owner = owner;
        for (Entry<T> entry : entries) {
            entry.detachable.onAttach(owner);
        }
    }

    public void saveState(Bundle outState) {
        ArrayList<Entry<T>> kept = new ArrayList<>();
        for (Entry<T> entry : entries) {
            if (entry.recoverable.isRecoverable() && !entry.detach.isSingle()) {
                kept.add(entry);
            }
        }
        outState.putSerializable(stateKey, kept);
    }

    public void acceptVisitor(AccessStateVisitorAcceptor.Visitor visitor) {
        for (Entry<T> entry : new ArrayList<>(entries)) {
            visitor.visit(entry.detachable);
        }
    }

    /**
     * Every watched detachable is detached from the owner and forgotten.
     */
    public void clearDetachables() {
        List<Entry<T>> cleared = new ArrayList<>(entries);
        entries.clear();
        for (Entry<T> entry : cleared) {
            entry.detachable.onDetach();
        }
    }

    /**
     * The owner is let go: whatever is still watched is detached from it.
     */
    public void detachAll() {
        for (Entry<T> entry : entries) {
            entry.detachable.onDetach();
        }
        owner = null;
    }

    private static class Entry<T> implements Serializable {

        private static final long serialVersionUID = 5519386374106423517L;

        private final Detachable<T> detachable;
        private final SingleDetach detach;
        private final Recoverable recoverable;
        private final Serializable params;

        Entry(Detachable<T> detachable, SingleDetach detach, Recoverable recoverable, Serializable params) {
            this.detachable = detachable;
            this.detach = detach;
            this.recoverable = recoverable;
            this.params = params;
        }
    }
}
