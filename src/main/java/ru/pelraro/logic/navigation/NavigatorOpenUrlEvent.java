/*
 * Opens a url on behalf of a fragment. access looks up the app's Navigator, starts navigation and
 * observes the result on the main thread. The inner observer then runs the action against the
 * fragment's activity and completes the event.
 */
package ru.pelraro.logic.navigation;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore;
import ru.pelraro.utils.Locator;

public class NavigatorOpenUrlEvent<T extends AbstractAccessFragmentCore> extends FragmentAccessEvent<T, EmptyCallHandler> {

    private static final long serialVersionUID = 2480243390492898931L;
    private final String mUrl;

    public NavigatorOpenUrlEvent(T fragment, String url) {
        super(fragment);
        mUrl = url;
    }

    @Override
    public void access(AccessCallBackHolder object) throws AccessibilityException {
        // The Navigator comes from the Locator of the application context, so the lookup needs no
        // activity.
        Locator.from(getAppContextOrThrow()).locate(Navigator.class)
                .navigate(mUrl)
                .observe(Schedulers.mainThread(), new NavigatorObserver());
    }

    @Override
    protected EmptyCallHandler getCallHandler(T core) {
        return new EmptyCallHandler();
    }

    private class NavigatorObserver implements ObservableFuture.Observer<NavigatorPendingAction> {

        @Override
        public void onDone(NavigatorPendingAction action) {
            handleAction(action);
        }

        @Override
        public void onCancelled() {

        }

        @Override
        public void onError(Exception exception) {

        }

        public void handleAction(NavigatorPendingAction action) {
            AbstractAccessFragmentCore core = getOwner();
            // Skips the action when the owner is null or no longer added, so no activity is
            // touched after the fragment has left it; onEventComplete runs either way.
            if (core != null && core.isAdded()) {
                action.execute(new ActivityContextExecutor(core.getActivity()));
            }
            onEventComplete();
        }
    }
}
