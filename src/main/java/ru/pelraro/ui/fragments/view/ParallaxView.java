package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The frame of a parallax banner in the mail list. Its height is set from outside as a whole
 * number of mail rows (see ParallaxBannerContentProvider), and the image inside it keeps its own
 * size.
 */
public class ParallaxView extends FrameLayout {

	public ParallaxView(Context context) {
		super(context);
	}

	public ParallaxView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ParallaxView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setParallaxHeight(int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		} else if (params.height == height) {
			return;
		} else {
			params.height = height;
		}
		setLayoutParams(params);
	}
}
