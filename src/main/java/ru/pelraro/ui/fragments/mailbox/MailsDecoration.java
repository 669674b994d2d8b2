/*
 * Draws two things over a mail list: a centred grey text when the list has no items and a text
 * resource was given, and a black veil below the first visible row while a quick actions tutorial
 * provider is set. The veil's alpha is the state that the methods share. setTutorialProvider
 * raises it to full tutorial strength, and hideTutorial animates it down to zero and then drops
 * the provider. Every change asks the registered AnimatorUpdateListener to redraw the decorations,
 * so nothing is repainted before setAnimatorUpdateListener is called. release stops any fade and
 * drops both references.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import ru.pelraro.ui.fragments.MailList;
import ru.pelraro.ui.fragments.tutorial.QuickActionsTutorialProvider;

/**
 * Decoration of a mail list: the text shown while a list that has one is empty, and the dimming
 * around the first row while the quick actions tutorial is shown there.
 */
public class MailsDecoration extends RecyclerView.ItemDecoration {

	public interface AnimatorUpdateListener {
		void invalidateDecorations();
	}

	/**
	 * Alpha out of 255, so the veil is about 60% opaque at the start of a fade.
	 */
	private static final int TUTORIAL_DIM_ALPHA = 0x99;
	private static final long HIDE_DURATION_MS = 300;

	@StringRes
	private final int emptyTextResId;
	private final Paint dimPaint = new Paint();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private AnimatorUpdateListener animatorUpdateListener;
	private QuickActionsTutorialProvider tutorialProvider;
	private ValueAnimator hideAnimator;
	private int dimAlpha;

	MailsDecoration(@StringRes int emptyTextResId) {
		this.emptyTextResId = emptyTextResId;
		dimPaint.setColor(Color.BLACK);
		textPaint.setColor(Color.GRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public static MailsDecoration createDefault() {
		// A resource id of 0 turns the empty text off; every factory except
		// initVirtualFolderDecoration passes it.
		return new MailsDecoration(0);
	}

	public static MailsDecoration initMailsDecoration() {
		return new MailsDecoration(0);
	}

	public static MailsDecoration initThreadsDecoration() {
		return new MailsDecoration(0);
	}

	public static MailsDecoration initSearchDecoration() {
		return new MailsDecoration(0);
	}

	public static MailsDecoration initVirtualMailsDecoration() {
		return new MailsDecoration(0);
	}

	public static MailsDecoration initVirtualFolderDecoration(@StringRes int emptyTextResId) {
		return new MailsDecoration(emptyTextResId);
	}

	public void setAnimatorUpdateListener(AnimatorUpdateListener animatorUpdateListener) {
		this.animatorUpdateListener = animatorUpdateListener;
	}

	public void setTutorialProvider(QuickActionsTutorialProvider tutorialProvider) {
		// Any fade in progress is cancelled first, so a running hide animation cannot clear the
		// newly set provider when it reaches zero.
		cancelHide();
		this.tutorialProvider = tutorialProvider;
		dimAlpha = TUTORIAL_DIM_ALPHA;
		invalidate();
	}

	/** Fades the tutorial's dimming out, redrawing the list on each step. */
	public void hideTutorial() {
		// Does nothing with no tutorial shown, and does not start a second fade while one is
		// running.
		if (tutorialProvider == null || hideAnimator != null) {
			return;
		}
		// The fade starts from the current alpha rather than the constant, so it has no jump.
		hideAnimator = ValueAnimator.ofInt(dimAlpha, 0).setDuration(HIDE_DURATION_MS);
		hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				dimAlpha = (Integer) animation.getAnimatedValue();
				// Only when the fade reaches zero are the provider and animator cleared, which
				// lets a later setTutorialProvider and hideTutorial start over.
				if (dimAlpha == 0) {
					tutorialProvider = null;
					hideAnimator = null;
				}
				invalidate();
			}
		});
		hideAnimator.start();
	}

	public void release() {
		cancelHide();
		tutorialProvider = null;
		animatorUpdateListener = null;
	}

	private void cancelHide() {
		if (hideAnimator != null) {
			hideAnimator.cancel();
			hideAnimator = null;
		}
	}

	/**
	 * Redrawing goes only through the listener; with none set, alpha changes show at the list's
	 * next draw.
	 */
	private void invalidate() {
		if (animatorUpdateListener != null) {
			animatorUpdateListener.invalidateDecorations();
		}
	}

	/** Redraws the decoration whenever the list lays out its rows again. */
	public MailList.LayoutListener createLayoutListener(final RecyclerView recyclerView) {
		return new MailList.LayoutListener() {
			@Override
			public void onLayout() {
				recyclerView.invalidateItemDecorations();
			}
		};
	}

	@Override
	public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		if (emptyTextResId != 0 && state.getItemCount() == 0) {
			// Sixteen scaled pixels, so the text follows the user's font size setting.
			textPaint.setTextSize(parent.getResources().getDisplayMetrics().scaledDensity * 16);
			canvas.drawText(parent.getContext().getString(emptyTextResId),
					parent.getWidth() / 2f, parent.getHeight() / 2f, textPaint);
		}
		if (tutorialProvider != null && dimAlpha > 0) {
			// With no rows laid out, rowBottom stays 0 and the whole list is dimmed; otherwise the
			// first child's row stays clear.
			View firstRow = parent.getChildCount() > 0 ? parent.getChildAt(0) : null;
			float rowBottom = firstRow == null ? 0 : firstRow.getBottom();
			dimPaint.setAlpha(dimAlpha);
			canvas.drawRect(0, rowBottom, parent.getWidth(), parent.getHeight(), dimPaint);
		}
	}
}
