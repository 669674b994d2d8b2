/*
 * Maps a url to a pending action, or to null when the url does not apply.
 */
package ru.pelraro.logic.navigation.segue;

import ru.pelraro.logic.navigation.NavigatorPendingAction;

public interface Segue {
    NavigatorPendingAction resolve(String url);
}
