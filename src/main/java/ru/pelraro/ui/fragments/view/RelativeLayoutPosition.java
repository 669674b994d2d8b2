package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The root of a two-panel screen. It is told whether the mail view and the menu are shown and lays
 * its children out again when that changes.
 */
public class RelativeLayoutPosition extends RelativeLayout {

	private boolean mailViewShown;
	private boolean menuVisible;

	public RelativeLayoutPosition(Context context) {
		super(context);
	}

	public RelativeLayoutPosition(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMailViewShown(boolean shown) {
		if (mailViewShown != shown) {
			mailViewShown = shown;
			requestLayout();
		}
	}

	public void setMenuVisible(boolean visible) {
		if (menuVisible != visible) {
			menuVisible = visible;
			requestLayout();
		}
	}
}
