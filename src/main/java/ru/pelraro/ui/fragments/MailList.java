/*
 * A RecyclerView for the mail list that can send touches to an overlay view lying over its top
 * content, shifting them by the toolbar height. It refuses to intercept while a linked
 * swipe-refresh is running. It can claim scroll gestures when a QA switch reports disabled. An
 * item decoration calls a layout listener on every draw.
 */
package ru.pelraro.ui.fragments;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CustomSwipeRefreshLayout;

import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;

public class MailList extends RecyclerView {

    /**
     * Computed once in the constructor from the toolbar content height plus this view's window y
     * at that moment; it is not updated later.
     */
    private final int toolbarOffset;
    private final GestureDetector gestureDetector;
    private QaEnableInfo qaEnableInfo;

    public interface QaEnableInfo {
        boolean isEnabled();
    }

    private View overlayView;
    private CustomSwipeRefreshLayout swipeRefreshLayout;
    private LayoutListener layoutListener;

    /**
     * onDraw runs on every draw pass of the list, so onLayout fires per frame, not only after a
     * layout.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            super.onDraw(c, parent, state);
            if (layoutListener != null) {
                layoutListener.onLayout();
            }
        }
    };

    public MailList(Context context) {
        this(context, null);
    }

    public MailList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MailList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int[] location = new int[2];
        getLocationInWindow(location);
        toolbarOffset = new ThemeConfigToolbarConfigurationCreator(context).create().getContentHeight() + location[1];
        // Makes sure onDraw, and with it the decoration above, is called.
        setWillNotDraw(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // With QA info present and reporting disabled, scrolls make onInterceptTouchEvent
                // return true.
                if (qaEnableInfo != null && !qaEnableInfo.isEnabled()) {
                    return true;
                }
                return false;
            }
        });
        addItemDecoration(itemDecoration);
    }

    public void setOverlayView(View overlayView) {
        this.overlayView = overlayView;
    }

    public void setSwipeRefreshLayout(CustomSwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }


    private boolean dispatchToOverlay(MotionEvent ev) {
        MotionEvent event = MotionEvent.obtain(ev);
        // A copy is shifted up by toolbarOffset into the overlay's coordinates and recycled after
        // dispatch. For example, with an offset of 150, a touch at y 300 reaches the overlay at y
        // 150.
        event.setLocation(ev.getX(), ev.getY() - toolbarOffset);

        boolean handled = overlayView.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the refresh is running the list never intercepts, leaving touches to its children.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRunning()) {
            return false;
        }
        boolean originalResult = super.onInterceptTouchEvent(ev);
        // The detector can only add interception; it never cancels one super has already chosen.
        if (gestureDetector.onTouchEvent(ev) && !originalResult) {
            return true;
        }
        return originalResult;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (overlayView == null) {
            return super.dispatchTouchEvent(ev);
        }

        // Adding the scroll offset gives a content position. For example, with offset 150, overlay
        // height 200 and no scroll, a touch at y 300 is under 350 and goes to the overlay first,
        // falling back to the list if it is not handled.
        if (ev.getY() + computeVerticalScrollOffset() < toolbarOffset + overlayView.getHeight()) {
            return dispatchToOverlay(ev) || super.dispatchTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    public void setQaEnableInfo(QaEnableInfo qaEnableInfo) {
        this.qaEnableInfo = qaEnableInfo;
    }

    public void setLayoutListener(LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public interface LayoutListener {
        void onLayout();
    }
}
