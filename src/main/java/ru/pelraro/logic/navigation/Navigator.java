/*
 * Contract for turning urls into pending navigation actions and for building intents addressed by
 * an action name.
 */
package ru.pelraro.logic.navigation;

import android.content.Intent;

import java.util.List;

import ru.pelraro.logic.navigation.segue.Segue;
import ru.pelraro.mailbox.cmd.ObservableFuture;

public interface Navigator {
    ObservableFuture<NavigatorPendingAction> navigate(String url);
    ObservableFuture<NavigatorPendingAction> navigate(String url, List<Segue> segues);
    Intent intentFromResource(int id);
    Intent createIntent(String name);

    /**
     * The intent of the action named by a string resource.
     */
    default Intent createIntent(int actionRes) {
        // Delegates to intentFromResource, so both overloads share one implementation.
        return intentFromResource(actionRes);
    }
}
