/*
 * Builds a bottom sheet by hand. setContentView wraps the given view in a FrameLayout that carries
 * the shared behaviour. It puts that sheet into a full-screen CoordinatorLayout, above a view that
 * cancels the dialog on click. The behaviour is configured in the constructor, before any content
 * exists. getBehavior lets callers add callbacks or change its state later.
 */
package ru.pelraro.ui.bottomsheet;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * A dialog whose content is a sheet at the bottom of the screen. The sheet can be swiped down,
 * which hides it (state STATE_HIDDEN, reported to the behaviour's callback); a tap outside the
 * sheet cancels the dialog.
 */
public class CustomBottomSheetDialog extends AppCompatDialog {

	private final CustomBottomSheetBehavior<FrameLayout> behavior = new CustomBottomSheetBehavior<>();

	public CustomBottomSheetDialog(Context context, int theme) {
		super(context, theme);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		// Hideable lets a downward swipe reach STATE_HIDDEN; skipping collapsed sends the sheet
		// straight from expanded to hidden, with no half-open stop.
		behavior.setHideable(true);
		behavior.setSkipCollapsed(true);
		behavior.setState(CustomBottomSheetBehavior.STATE_EXPANDED);
	}

	public CustomBottomSheetBehavior<FrameLayout> getBehavior() {
		return behavior;
	}

	@Override
	public void setContentView(View view) {
		CoordinatorLayout container = new CoordinatorLayout(getContext());
		// Added first, so it lies beneath the sheet and takes only the taps that land outside it.
		View outside = new View(getContext());
		outside.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		container.addView(outside, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		FrameLayout sheet = new FrameLayout(getContext());
		sheet.addView(view);
		CoordinatorLayout.LayoutParams sheetParams = new CoordinatorLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		sheetParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		// The behaviour reaches the sheet only through its CoordinatorLayout params, so the sheet
		// must be a direct child of the CoordinatorLayout.
		sheetParams.setBehavior(behavior);
		container.addView(sheet, sheetParams);

		super.setContentView(container);
		Window window = getWindow();
		if (window != null) {
			// Stretches the window over the whole screen, so the outside view can catch taps
			// anywhere around the sheet.
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}
}
