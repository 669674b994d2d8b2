package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import java.io.Serializable;

/**
 * Words the snackbar that offers to undo a spam mark or unmark, for the items it was made on.
 * Kept in dialog arguments, so it is serializable.
 */
public interface UndoStringProvider extends Serializable {

	String getSpamMessage(Context context);

	String getUnspamMessage(Context context);
}
