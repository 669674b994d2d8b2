/*
 * Stand-in for com.nobu_games.android.view.web.MailWebView, outside code that no registry serves:
 * a small working replacement on android.webkit.WebView, written from the app's callers. It shows
 * a message body, tells its listeners when a text-selection action mode starts and ends, and
 * paints itself light or dark.
 */
package com.nobu_games.android.view.web;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class MailWebView extends WebView {

	public interface ActionModeListener {
		void onActionModeStarted();

		void onActionModeFinished();
	}

	private static final int DARK_BACKGROUND = Color.rgb(0x12, 0x12, 0x12);

	private final List<ActionModeListener> actionModeListeners = new ArrayList<>();
	private ActionMode actionMode;

	public MailWebView(Context context) {
		super(context);
	}

	public MailWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addActionModeListener(ActionModeListener listener) {
		actionModeListeners.add(listener);
	}

	@Override
	public ActionMode startActionMode(ActionMode.Callback callback, int type) {
		return onActionModeStarted(super.startActionMode(wrap(callback), type));
	}

	@Override
	public ActionMode startActionMode(ActionMode.Callback callback) {
		return onActionModeStarted(super.startActionMode(wrap(callback)));
	}

	private ActionMode onActionModeStarted(ActionMode mode) {
		actionMode = mode;
		if (mode != null) {
			for (ActionModeListener listener : new ArrayList<>(actionModeListeners)) {
				listener.onActionModeStarted();
			}
		}
		return mode;
	}

	private ActionMode.Callback wrap(final ActionMode.Callback callback) {
		return new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, android.view.Menu menu) {
				return callback.onCreateActionMode(mode, menu);
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, android.view.Menu menu) {
				return callback.onPrepareActionMode(mode, menu);
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, android.view.MenuItem item) {
				return callback.onActionItemClicked(mode, item);
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
				callback.onDestroyActionMode(mode);
				actionMode = null;
				for (ActionModeListener listener : new ArrayList<>(actionModeListeners)) {
					listener.onActionModeFinished();
				}
			}
		};
	}

	public void finishActionMode() {
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	public void initBackground(Context context, boolean darkTheme) {
		setBackgroundColor(darkTheme ? DARK_BACKGROUND : Color.WHITE);
	}

	/** Repaints the view and the page already shown in the given theme. */
	public void toggleDarkTheme(Context context, boolean darkTheme) {
		initBackground(context, darkTheme);
		evaluateJavascript("document.documentElement.style.filter='"
				+ (darkTheme ? "invert(1) hue-rotate(180deg)" : "") + "';", null);
	}
}
