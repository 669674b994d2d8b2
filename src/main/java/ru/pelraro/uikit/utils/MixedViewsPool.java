package ru.pelraro.uikit.utils;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * A pool of views of several kinds, each kind named by the view's tag. It holds at most the given
 * number of views in all; views without a tag, or beyond that number, are dropped.
 */
public class MixedViewsPool {

	private final int capacity;
	private final Map<Object, ArrayDeque<View>> views = new HashMap<>();
	private int size;

	public MixedViewsPool(int capacity) {
		this.capacity = capacity;
	}

	public void recycle(View view) {
		Object tag = view.getTag();
		if (tag == null || size >= capacity) {
			return;
		}
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		ArrayDeque<View> kind = views.get(tag);
		if (kind == null) {
			kind = new ArrayDeque<>();
			views.put(tag, kind);
		}
		kind.push(view);
		size++;
	}

	public View obtain(Object tag) {
		ArrayDeque<View> kind = views.get(tag);
		if (kind == null || kind.isEmpty()) {
			return null;
		}
		size--;
		return kind.pop();
	}
}
