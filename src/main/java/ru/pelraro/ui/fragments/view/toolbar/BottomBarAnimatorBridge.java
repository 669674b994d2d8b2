/*
 * Sends toolbar hide and show requests to a HiddenView bottom bar and carries them out at once.
 * The duration is ignored and an empty animator is returned. A flag records that such a request
 * happened until clearAnimated resets it.
 */
package ru.pelraro.ui.fragments.view.toolbar;

import android.animation.Animator;

import ru.pelraro.ui.bottombar.HiddenView;
import ru.pelraro.uikit.animation.ToolBarAnimator;

public class BottomBarAnimatorBridge implements ToolBarAnimator.ViewAction {

	private final HiddenView hiddenView;
	/**
	 * Set by either create method and cleared only by clearAnimated, so it stays true across
	 * repeated hide and show calls.
	 */
	private boolean animated;

	public BottomBarAnimatorBridge(HiddenView hiddenView) {
		this.hiddenView = hiddenView;
	}

	@Override
	public Animator createHideAnimator(int duration) {
		hiddenView.hide();
		animated = true;
		return ToolBarAnimator.EMPTY_ANIMATOR;
	}

	@Override
	public Animator createShowAnimator(int duration) {
		hiddenView.show();
		animated = true;
		return ToolBarAnimator.EMPTY_ANIMATOR;
	}

	public boolean isAnimated() {
		return animated;
	}

	public void clearAnimated() {
		animated = false;
	}
}
