/*
 * Exposes a SnackbarUpdater through a single getter.
 */
package ru.pelraro.ui;

import ru.pelraro.uikit.snackbar.SnackbarUpdater;

public interface SnackBarUpdaterHolder {
    SnackbarUpdater getSnackbarUpdater();
}
