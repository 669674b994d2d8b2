/*
 * Forwards every ViewPager callback to one listener. On a page selection it also asks the subclass
 * whether the mail changed, and only then passes currentMailId to onViewPagerPage.
 */
package ru.pelraro.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * Tells its listener the page of the mail now shown each time a page selection changes the mail.
 */
public abstract class OnPageChangeListenerWrapper implements ViewPager.OnPageChangeListener {

	public interface ViewPagerListener extends ViewPager.OnPageChangeListener {
		void onViewPagerPage(int position);
	}

	private final ViewPagerListener listener;

	public OnPageChangeListenerWrapper(ViewPagerListener listener) {
		this.listener = listener;
	}

	protected abstract boolean isMailChanged(int position);

	protected abstract int currentMailId();

	@Override
	public void onPageSelected(int position) {
		listener.onPageSelected(position);
		if (isMailChanged(position)) {
			// The listener gets the subclass's mail id here, not the page position, and it gets it
			// only after onPageSelected.
			listener.onViewPagerPage(currentMailId());
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		listener.onPageScrollStateChanged(state);
	}
}
