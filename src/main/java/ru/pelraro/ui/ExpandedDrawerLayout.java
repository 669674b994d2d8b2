/*
 * Drawer layout that decides interception from both its superclass and its own gesture analysis.
 * Each intercept call feeds the event to a GestureDetector. Its scroll listener checks that the
 * pull keeps within a configured angle before passing the catch distance, sets the drawer lock
 * mode and reports a pull the content below cannot scroll. OpenCloseListener keeps dragState in
 * step with the drawer's state for that listener. Touches inside the catch area (the drawer's
 * width across the accounts list's vertical bounds) are never intercepted here.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.my.mail.R;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.utils.MotionEventCompat;
import ru.pelraro.ui.fragments.view.UnderlyingScrollabilityDetector;
import ru.pelraro.ui.fragments.view.drawer.DrawerLayout;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "ExpandedDrawerLayout", logLevel = Level.D)
public class ExpandedDrawerLayout extends DrawerLayout {

    private final static Log log = Log.getLog(ExpandedDrawerLayout.class);
    private final GestureDetector gestureDetector;
    private final Rect drawerBounds = new Rect();
    private final RectF catchArea = new RectF();
    private View accountsList;
    /**
     * Updated only by OpenCloseListener; read by the scroll listener to choose a lock mode.
     */
    private State dragState = State.IDLE;

    /**
     * Maps the integer states passed to onDrawerStateChanged; get throws IllegalArgumentException
     * for any other value.
     */
    private enum State {
        IDLE(0),
        SETTLING(2),
        DRAGGING(1);

        private final int mValue;

        State(int value) {
            mValue = value;
        }

        public static State get(int value) {
            for (State state : State.values()) {
                if (state.mValue == value) {
                    return state;
                }
            }
            throw new IllegalArgumentException("value not found :" + value);
        }
    }

    public ExpandedDrawerLayout(Context context) {
        this(context, null);
    }

    public ExpandedDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandedDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new CompositeScrollGestureListener());
        // With long press off, a finger held still and then moved still produces onScroll calls.
        gestureDetector.setIsLongpressEnabled(false);
        addDrawerListener(new OpenCloseListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        View drawer = getAccountsList();

        //discover the bounds of the drawer on screen
        if (drawerBounds.isEmpty()) {
            drawer.getGlobalVisibleRect(drawerBounds);
            drawerBounds.left = 0;
            drawerBounds.right = computeDrawerWidth(getContext());
            catchArea.set(drawerBounds);
        }

        // Coordinates of the pointer that caused this action.
        final float x = MotionEventCompat.getX(event, event.getActionIndex());
        final float y = MotionEventCompat.getY(event, event.getActionIndex());

        // Fed every event so it follows the whole gesture; true here comes from onScroll accepting
        // a pull, since the other callbacks keep the default false.
        final boolean isVerticalScrollingEvent = gestureDetector.onTouchEvent(event);

        // The superclass must want the event too; the drawer being open or visible, or an accepted
        // pull, then confirms it.
        final boolean catchInterceptLikeInSuper = super.onInterceptTouchEvent(event);
        final boolean shouldIntercept = catchInterceptLikeInSuper && shouldInterceptScroll(event, isVerticalScrollingEvent);

        // Example: with a drawer width of 840, a touch at x 500 within the list's vertical range
        // is left to the children even when the other checks pass.
        final boolean useShouldIntercept = !catchArea.contains(x, y) && shouldIntercept;

        return useShouldIntercept;
    }

    private boolean shouldInterceptScroll(MotionEvent event, boolean isVerticalScrollingEvent) {
        return isDrawerVisible(Gravity.LEFT) || isDrawerOpen(Gravity.LEFT) || isVerticalScrollingEvent;
    }

    /**
     * Cached after the first successful lookup; a null result is looked up again on the next call.
     */
    public View getAccountsList() {
        View result = accountsList;
        if (result == null) {
            result = findViewById(R.id.accounts_recycler);
            accountsList = result;
        }
        return result;
    }

    private class CompositeScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        private final UnderlyingScrollabilityDetector scrollabilityDetector = new UnderlyingScrollabilityDetector();
        /**
         * Both are built once per listener: the catch distance from a dimension, and the angle
         * from configuration, in degrees converted to radians.
         */
        private final DrawerPullingDetector pullingDetector = new DrawerPullingDetector(getCatchDistance(), getMaxPullAngle());

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // e1 is the gesture's down event; recording it resets the threshold only when a new
            // down position appears.
            pullingDetector.recordPosition(e1);

            // GestureDetector passes distanceX as previous minus current x, so a negative value
            // means the finger moved toward larger x.
            final boolean swipingRightToLeft = (distanceX < 0);

            final float x = MotionEventCompat.getX(e2, e2.getActionIndex());
            final float y = MotionEventCompat.getY(e2, e2.getActionIndex());

            if (pullingDetector.isPullAccepted(x, y)) {
                // Outside settling the lock mode is set to 0; while settling, 2 or 1 is chosen by
                // the sign of distanceX.
                if (dragState != State.SETTLING) {
                    setDrawerLockMode(0);
                } else {
                    setDrawerLockMode(swipingRightToLeft ? 2 : 1);
                }
                final boolean underlyingCanScroll = scrollabilityDetector.canScroll(ExpandedDrawerLayout.this, false, (int) -distanceX, (int) x, (int) y);
                // Same as: the underlying view cannot scroll by -distanceX at this point and
                // distanceX is negative.
                return !(underlyingCanScroll || !swipingRightToLeft);
            }

            return false;
        }

        private double getMaxPullAngle() {
            final ConfigurationRepository configurationRepository = Locator.from(getContext().getApplicationContext())
                    .locate(ConfigurationRepository.class);
            return Math.toRadians(configurationRepository.getConfiguration().getDrawerMaxPullAngle());
        }

        private double getCatchDistance() {
            return getResources().getDimensionPixelSize(R.dimen.drawer_catch_distance);
        }

    }


    private class OpenCloseListener implements DrawerListener {

        @Override
        public void onDrawerStateChanged(int newState) {
            dragState = State.get(newState);
            log.d("onDrawerStateChanged: new State : " + dragState);
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {}

        @Override
        public void onDrawerOpened(View drawerView) {}

        @Override
        public void onDrawerClosed(View drawerView) {}

    }

    /**
     * Example: a 1080-pixel-wide display gives (int)(1080 * 0.7777778) = 840, then the
     * nav_drawer_max_width dimension caps it.
     */
    public static int computeDrawerWidth(Context context) {
        int widthPixels = ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getWidth();
        int realOffset = (int) (widthPixels * 0.7777778f);
        int maxDrawerWidth = getMaxDrawerWidth(context);
        return Math.min(realOffset, maxDrawerWidth);
    }

    private static int getMaxDrawerWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.nav_drawer_max_width);
    }

    /**
     * Judges a pull from the gesture's down point: it accepts moves whose direction lies within
     * maxAngle of horizontal, and after the first move beyond the catch distance it rejects every
     * move until a new down point is recorded.
     */
    private static class DrawerPullingDetector {

        private final double squaredCatchDistance;
        private final double maxAngle;
        private double lastX;
        private double lastY;
        private boolean thresholdCrossed;

        public DrawerPullingDetector(double catchRadius, double maxAngle) {
            // Stored squared so the distance check needs no square root.
            this.squaredCatchDistance = Math.pow(catchRadius, 2);
            this.maxAngle = maxAngle;
        }

        public void recordPosition(MotionEvent event) {
            float x = MotionEventCompat.getX(event, event.getActionIndex());
            float y = MotionEventCompat.getY(event, event.getActionIndex());

            if (lastX != x || lastY != y) {
                lastX = x;
                lastY = y;
                thresholdCrossed = false;
            }
        }

        /**
         * Example with catch distance 20 and down at (100, 300), under a 30-degree limit: (110,
         * 302) is 10.2 away at about 11 degrees and is accepted. (130, 305) is 30.4 away, so it
         * sets thresholdCrossed yet still returns true for its angle. Every later call returns
         * false.
         */
        public boolean isPullAccepted(double x, double y) {
            if (thresholdCrossed) {
                return false;
            }

            final boolean acceptedAngle = isWithinAngle(x, y);
            final boolean isBeyondDistance = isBeyondDistance(x, y);

            if (isBeyondDistance) {
                thresholdCrossed = true;
            }

            return acceptedAngle;
        }

        private boolean isWithinAngle(double x, double y) {
            // Taking abs of both deltas judges leftward and rightward pulls alike, with angles
            // from 0 (horizontal) to 90 degrees.
            return (Math.atan2(Math.abs(y - lastY), Math.abs(x - lastX)) < maxAngle);
        }

        private boolean isBeyondDistance(double x2, double y2) {
            return Math.pow((x2 - lastX), 2) + Math.pow((y2 - lastY), 2) > squaredCatchDistance;
        }
    }

}
