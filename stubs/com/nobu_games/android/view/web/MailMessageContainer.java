/*
 * Stand-in for com.nobu_games.android.view.web.MailMessageContainer, outside code that no registry
 * serves: a small working replacement written from the app's callers. One vertical scroll holds a
 * header view, the message body (a MailWebView as tall as its content) and a footer view; each
 * scroll goes to the ScrollRegistry and a tap to the click listener.
 */
package com.nobu_games.android.view.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class MailMessageContainer extends ScrollView {

	public interface ClickListener {
		void onClicked();
	}

	private final FrameLayout headerFrame;
	private final FrameLayout footerFrame;
	private final MailWebView webView;
	private final GestureDetector gestureDetector;
	private ScrollRegistry scrollListener;
	private ClickListener clickListener;
	/** The toolbar follows the scroll through the registry's listeners; it is only kept here. */
	private Object toolbarAnimator;
	private int contentHeight;

	public MailMessageContainer(Context context) {
		this(context, null);
	}

	public MailMessageContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		headerFrame = new FrameLayout(context);
		footerFrame = new FrameLayout(context);
		webView = new MailWebView(context);
		column.addView(headerFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		column.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		column.addView(footerFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (clickListener != null) {
					clickListener.onClicked();
				}
				return false;
			}
		});
	}

	public MailWebView getWebView() {
		return webView;
	}

	public void setHeader(View header) {
		replace(headerFrame, header);
	}

	public void setFooter(View footer) {
		replace(footerFrame, footer);
	}

	private static void replace(FrameLayout frame, View view) {
		frame.removeAllViews();
		if (view != null) {
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			frame.addView(view);
		}
	}

	public void setScrollListener(ScrollRegistry scrollListener) {
		this.scrollListener = scrollListener;
	}

	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setToolbarAnimator(Object toolbarAnimator) {
		this.toolbarAnimator = toolbarAnimator;
	}

	public void setNeedDrawBody(boolean needDrawBody) {
		webView.setWillNotDraw(!needDrawBody);
	}

	/** Takes the body's height in CSS pixels, as the page reports it, and sizes the web view to it. */
	public void setContentHeight(int height) {
		contentHeight = height;
		ViewGroup.LayoutParams params = webView.getLayoutParams();
		params.height = Math.round(height * getResources().getDisplayMetrics().density);
		webView.setLayoutParams(params);
	}

	public int getContentHeight() {
		return contentHeight;
	}

	public int getScrollContainerY() {
		return getScrollY();
	}

	public int getMaxScrollContainerY() {
		return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getHeight() - getHeight());
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (scrollListener != null) {
			scrollListener.onScrolled(this, x - oldX, y - oldY);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return super.onInterceptTouchEvent(event);
	}
}
