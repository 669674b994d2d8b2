package ru.pelraro;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * Runs onBackPressed on a Back key up only when no Back key down was recorded before it.
 */
public class BackPressedHandler {
	private boolean backKeyPressed;

	/**
	 * Calls onBackPressed for a Back key event unless a Back key down was registered before it.
	 */
	public boolean handleBackKeyUp(KeyEvent event, Activity activity) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// do nothing if Back key had been pressed previously
				if (backKeyPressed) {
					// Clearing the flag means only one key up is swallowed; the next unpaired Back
					// key up triggers onBackPressed again.
					backKeyPressed = false;
				} else {
					activity.onBackPressed();
					return true;
				}
			}
		return false;
	}

	public void handleBackKeyDown(KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				backKeyPressed = true;
			}
	}
}
