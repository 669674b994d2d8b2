/*
 * Stand-in for com.nobu_games.android.view.web.ScrollRegistry, outside code that no registry
 * serves: a small working replacement written from the app's callers. The message container hands
 * each of its scrolls to the registry, which passes it to the listeners registered for each
 * position, in the order of the positions, and drops a listener once it answers COMPLETED.
 */
package com.nobu_games.android.view.web;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ScrollRegistry {

	public enum Position {
		TOOLBAR, MESSAGE_SHOWED, TOP_AD_BLOCK, ITALIA_AD, BOTTOM_AD_BLOCK
	}

	public enum ListenerState {
		LISTENING, COMPLETED
	}

	public interface OnScrollListener {
		ListenerState onScrolled(MailMessageContainer container, int dx, int dy);
	}

	private final Map<Position, List<OnScrollListener>> listeners = new EnumMap<>(Position.class);

	public void register(Position position, OnScrollListener listener) {
		List<OnScrollListener> list = listeners.get(position);
		if (list == null) {
			list = new ArrayList<>();
			listeners.put(position, list);
		}
		list.add(listener);
	}

	public void onScrolled(MailMessageContainer container, int dx, int dy) {
		for (List<OnScrollListener> list : listeners.values()) {
			for (OnScrollListener listener : new ArrayList<>(list)) {
				if (listener.onScrolled(container, dx, dy) == ListenerState.COMPLETED) {
					list.remove(listener);
				}
			}
		}
	}

	/** Lets every listener look at the container again, as after a scroll of nothing. */
	public void invalidate(MailMessageContainer container) {
		onScrolled(container, 0, 0);
	}
}
