/*
 * A ViewPager with a one-way switch: once restrictScrolling runs, both touch hooks return false
 * before ViewPager sees the event.
 */
package ru.pelraro.ui.fragments.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off; pages can then change only from code.
 */
public class ScrollableViewPager extends ViewPager {

	private boolean scrollingRestricted;

	public ScrollableViewPager(Context context) {
		super(context);
	}

	public ScrollableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Nothing here clears the flag, so once set the pager stays unswipeable for the rest of its
	 * life.
	 */
	public void restrictScrolling() {
		scrollingRestricted = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return !scrollingRestricted && super.onInterceptTouchEvent(event);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false without calling super keeps ViewPager from tracking a drag at all.
		return !scrollingRestricted && super.onTouchEvent(event);
	}
}
