/*
 * Draws a looping progress animation of growing colored circles inside a bounds rectangle,
 * followed by a short fade-out once it is stopped. setRunning records start and stop times and
 * asks the host view to redraw. draw derives each frame from the current animation clock, so no
 * per-frame state is kept beyond those times, and while running or fading it schedules the next
 * frame itself. setBounds must be called with the view's size before draw shows anything, and
 * setColorScheme replaces the four default colors.
 */
package ru.pelraro.ui.view.pulltorefresh;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;

final class SwipeProgressBar {

    /**
     * Shared by every instance; it shapes both the circle growth and the width of the fade-out
     * strip.
     */
    private static final Interpolator interpolator = BakedBezierInterpolator.getInstance();

    private final Paint       paint       = new Paint();
    private final RectF       layerBounds = new RectF();

    private boolean           running;
    private long              startTime;
    private long              stopTime;
    private int               color1;
    private int               color2;
    private int               color3;
    private int               color4;
    private float             triggerPercent;

    /**
     * Empty until setBounds is called; draw clips to it, so an empty rectangle draws nothing.
     */
    private Rect              bounds      = new Rect();

    private View              view;

    public SwipeProgressBar(View parent) {
        view = parent;
        color1 = 0xb3000000;
        color2 = 0x80000000;
        color3 = 0x4d000000;
        color4 = 0x1a000000;
    }

    /**
     * Starting begins a new cycle; stopping lets the bar fade out over a second.
     */
    void setRunning(boolean running) {
        // Repeating the current state does nothing, so a second start does not restart the cycle.
        if (running == this.running) {
            return;
        }
        long now = AnimationUtils.currentAnimationTimeMillis();
        if (running) {
            // Starting resets the cycle origin and clears any fade-out in progress, so the next
            // frame shows the first-cycle background.
            startTime = now;
            stopTime = 0;
        } else {
            // startTime is kept, so the fading frames continue the same cycle.
            stopTime = now;
        }
        this.running = running;
        view.postInvalidate();
    }

    void setColorScheme(int color1, int color2, int color3, int color4) {
        this.color1 = color1;
        this.color2 = color2;
        this.color3 = color3;
        this.color4 = color4;
    }

    void draw(Canvas canvas) {
        int width = bounds.width();
        int centerX = bounds.centerX();
        int centerY = bounds.centerY();
        // Half the width; this is the largest half-width of the fade-out strip.
        float interval = width / 2f;

        int restoreCount = canvas.save();
        canvas.clipRect(bounds);

        if (running || stopTime > 0) {
            long currentTime = AnimationUtils.currentAnimationTimeMillis();
            // swipe is the position in the current 2000 ms cycle and innerSwipe is the number of
            // full cycles done. For example, 4600 ms after start gives swipe 600 and innerSwipe 2.
            long swipe = (currentTime - startTime) % 2000;
            long innerSwipe = (currentTime - startTime) / 2000;

            float cometSize = interval;
            // Each sweep point turns swipe into a percent of the cycle, from 0 to just under 100;
            // swipe 600 gives 30.
            float firstSweepPoint = swipe / (2000.0f / 100.0f);
            float secondSweepPoint = swipe / (2000.0f / 100.0f);
            float thirdSweepPoint = swipe / (2000.0f / 100.0f);
            float fourthSweepPoint = swipe / (2000.0f / 100.0f);

            boolean flagFirstPhase = false;
            if (!running) {
                long diffStoping = currentTime - stopTime;
                // A fade lasts 1000 ms. After that, stopTime is reset to 0, so later frames take
                // neither branch and no further redraw is posted.
                if (diffStoping >= 1000) {
                    stopTime = 0;
                    canvas.restoreToCount(restoreCount);
                    return;
                } else {
                    // This is the fraction of the fade elapsed, from 0 to 1: 250 ms after stop
                    // gives 0.25, which the interpolator reshapes before it scales the strip
                    // half-width.
                    float factorOfSize = ((currentTime - stopTime) % 1000) / (1000.0f / 100.0f) / 100;
                    cometSize = cometSize * interpolator.getInterpolation(factorOfSize);
                     layerBounds.set(centerX - cometSize, bounds.top, centerX + cometSize, bounds.bottom);
                    // The rest of this frame draws into an offscreen layer with alpha 0, bounded
                    // by a strip centred on centerX, until the layer is restored.
                    canvas.saveLayerAlpha(layerBounds, 0);
                    flagFirstPhase = true;
                }
            }
            // Flat background color of SwipeProgressBar if it is first circle for the color
            if (innerSwipe == 0) {
                canvas.drawColor(color1);
            } else {
                // Later cycles change the background by quarter: under 25 gives color4, 25 to 50
                // gives color1, 50 to 75 gives color2, and anything else gives color3. A percent
                // of 30 gives color1.
                if (fourthSweepPoint >= 0 && fourthSweepPoint < 25) {
                    canvas.drawColor(color4);
                } else if (thirdSweepPoint >= 25 && thirdSweepPoint < 50) {
                    canvas.drawColor(color1);
                } else if (secondSweepPoint >= 50 && secondSweepPoint < 75) {
                    canvas.drawColor(color2);
                } else {
                    canvas.drawColor(color3);
                }
            }

            // Circles are drawn in this order, each over the previous one, and each grows from the
            // lower bound of its window. This first one starts half grown, going from 0.5 to 1.0
            // over percent 0 to 25.
            if (firstSweepPoint >= 0 && firstSweepPoint <= 25) {
                drawScaledCircle(canvas, centerX, centerY, color1, (firstSweepPoint + 25) * 2 / 100);
            }

            // At percent 30 this color2 circle gets fraction 0.6 and the color3 circle below gets
            // 0.1, so a small color3 disc sits over a larger color2 one.
            if (secondSweepPoint >= 0 && secondSweepPoint <= 50) {
                drawScaledCircle(canvas, centerX, centerY, color2, secondSweepPoint * 2 / 100);
            }

            if (thirdSweepPoint >= 25 && thirdSweepPoint <= 75) {
                drawScaledCircle(canvas, centerX, centerY, color3, (thirdSweepPoint - 25) * 2 / 100);
            }

            if (fourthSweepPoint >= 50 && fourthSweepPoint <= 100) {
                drawScaledCircle(canvas, centerX, centerY, color4, (fourthSweepPoint - 50) * 2 / 100);
            }

            // From percent 75 a color1 circle grows to fraction 0.5 by the end of the cycle,
            // matching the half-grown color1 circle that opens the next cycle.
            if (fourthSweepPoint >= 75 && fourthSweepPoint <= 100) {
                drawScaledCircle(canvas, centerX, centerY, color1, (fourthSweepPoint - 75) * 2 / 100);
            }

            if (triggerPercent > 0 && flagFirstPhase) {
                // Restoring to the saved count drops the fade layer; the clip is then set again so
                // the trigger circle is drawn normally inside bounds.
                canvas.restoreToCount(restoreCount);
                restoreCount = canvas.save();
                canvas.clipRect(bounds);
                drawTrigger(canvas, centerX, centerY);
            }

            // Requests the next frame on the animation tick, which keeps the loop going while
            // running or fading.
            ViewCompat.postInvalidateOnAnimation(view);
        } else if (triggerPercent > 0 && triggerPercent <= 1.0) {
            drawTrigger(canvas, centerX, centerY);
        }

        canvas.restoreToCount(restoreCount);
    }

    private void drawTrigger(Canvas canvas, int cx, int cy) {
        paint.setColor(color1);
        // The radius is cx times the fraction, so with bounds starting at 0 a fraction of 1
        // reaches the left and right edges.
        canvas.drawCircle(cx, cy, cx * triggerPercent, paint);
    }

    /**
     * The scale parameter serves as both the x translation and the base radius: the circle is
     * centred at (scale, translate) with radius scale times the interpolated fraction.
     */
    private void drawScaledCircle(Canvas canvas, float scale, float translate, int color, float scalePercent) {
        paint.setColor(color);
        // save and restore keep the translate and scale from leaking into later drawing.
        canvas.save();
        final float sc = interpolator.getInterpolation(scalePercent);
        canvas.translate(scale, translate);
        canvas.scale(sc, sc);
        canvas.drawCircle(0, 0, scale, paint);
        canvas.restore();
    }

    void setBounds(int left, int top, int right, int bottom) {
        bounds.left = left;
        bounds.top = top;
        bounds.right = right;
        bounds.bottom = bottom;
    }

}
