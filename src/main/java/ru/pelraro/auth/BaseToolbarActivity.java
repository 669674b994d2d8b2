/*
 * Base activity that adds a support toolbar and two-stage back handling. Toolbar Up and hardware
 * back are first offered to an optional OnBackPressedCallback from findBackPressedCallback. Only
 * when there is no callback, or it returns false, does the activity finish or run the default back
 * behaviour. The window is marked secure unless screen capture is allowed, and back key events
 * also pass through a BackPressedHandler.
 */
package ru.pelraro.auth;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ru.pelraro.Authenticator.R;
import ru.pelraro.BackPressedHandler;

public abstract class BaseToolbarActivity extends AppCompatActivity implements ActionBarController {

	private BackPressedHandler mBackPressedHandler = new BackPressedHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (!Authenticator.isScreenCaptureAllowed()) {
			// FLAG_SECURE keeps the window out of screenshots and screen recordings; it is set
			// before super.onCreate so the window is secure from its first frame.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}
		super.onCreate(savedInstanceState);
	}

	public void initActionBar() {
		final Toolbar toolbar = (Toolbar) findViewById(R.id.be);
		if (toolbar != null) {
			// The navigation icon is read before setSupportActionBar and put back after it, so the
			// icon the toolbar already had stays in place.
			Drawable drawable = toolbar.getNavigationIcon();
            setSupportActionBar(toolbar);
			toolbar.setNavigationIcon(drawable);
		}
	}

	@Override
	public void showActionBar() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.show();
		}
	}

	@Override
	public void hideActionBar() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// android.R.id.home is the toolbar's Up button; it is consumed here and never reaches
			// the superclass.
			case android.R.id.home:
				onToolbarBack();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onToolbarBack() {
		if (!isBackPressedCallbackPerformed(BackType.TOOLBAR)) {
			onToolbarBackClicked();
		}
	}

	/**
	 * Default for toolbar Up when no callback handles it; subclasses can override to navigate
	 * differently.
	 */
	protected void onToolbarBackClicked() {
		finish();
	}

	@Override
	public void onBackPressed() {
		if (!isBackPressedCallbackPerformed(BackType.HARDWARE)) {
			super.onBackPressed();
		}
	}

	private boolean isBackPressedCallbackPerformed(BackType type) {
		OnBackPressedCallback callback = findBackPressedCallback();
		// False when there is no callback, so the caller goes on with its default handling.
		return callback != null && type.perform(callback);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The handler gets the key-up first; only when it returns false does the superclass see
		// the event.
		return mBackPressedHandler.handleBackKeyUp(event, this) || super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The handler only observes key-down; the event always continues to the superclass.
		mBackPressedHandler.handleBackKeyDown(event);
		return super.onKeyDown(keyCode, event);
	}

	public static void hideKeyboard(Activity activity) {
		InputMethodManager inputManager = (InputMethodManager)
				activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusedView = activity.getCurrentFocus();
		if (focusedView != null) {
			inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
		}
	}

	/**
	 * Returns null by default, so nothing intercepts back until a subclass overrides this.
	 */
	protected OnBackPressedCallback findBackPressedCallback() {
		return null;
	}

	/**
	 * Chooses which callback method a back source calls, so one lookup path serves both toolbar
	 * and hardware back.
	 */
	enum BackType {
		TOOLBAR {
			@Override
			boolean perform(OnBackPressedCallback callback) {
				return callback.handleToolbarBack();
			}
		},
		HARDWARE {
			@Override
			boolean perform(OnBackPressedCallback callback) {
				return callback.handleHardwareBack();
			}
		};

		abstract boolean perform(OnBackPressedCallback callback);
	}

	public interface OnBackPressedCallback {
		boolean handleToolbarBack();
		boolean handleHardwareBack();
	}
}
