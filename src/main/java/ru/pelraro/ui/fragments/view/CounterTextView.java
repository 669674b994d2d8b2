/*
 * Shows a seconds countdown driven by one CountDownTimer at a time. startCountdown cancels any
 * running timer, shows the full value at once, and each tick shows the seconds left, rounded up.
 * onFinish shows 0 and then calls the listener. Leaving the window cancels the timer, so no later
 * ticks reach the view.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Counts down whole seconds and shows what is left through a template (its %d, or %s, takes the
 * seconds); at zero the listener hears of it. A new countdown replaces the one running.
 */
public class CounterTextView extends AppCompatTextView {

    public interface CounterCompleteListener {
        void onCounterComplete();
    }

    private String template = "%d";
    private CounterCompleteListener listener;
    private CountDownTimer timer;

    public CounterTextView(Context context) {
        super(context);
    }

    public CounterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CounterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setCounterCompleteListener(CounterCompleteListener listener) {
        this.listener = listener;
    }

    public void startCountdown(int seconds) {
        cancel();
        show(seconds);
        // Multiplying as a long keeps large second counts from overflowing an int.
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 4200 ms left shows 5, so the display never drops a second early.
                show((int) ((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                show(0);
                // Cleared before the listener runs, so a countdown that the listener starts keeps
                // its own timer reference.
                timer = null;
                if (listener != null) {
                    listener.onCounterComplete();
                }
            }
        };
        timer.start();
    }

    private void show(int seconds) {
        // A template without % is shown as it is. %s is rewritten to %d so that either form
        // formats the int.
        setText(template.contains("%") ? String.format(template.replace("%s", "%d"), seconds) : template);
    }

    private void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        super.onDetachedFromWindow();
    }
}
