package ru.pelraro.ui;

/**
 * A screen part that may consume a back press before its activity does.
 */
public interface OnBackPressedCallback {

	/**
	 * @return true when the press was consumed
	 */
	boolean onBackPressed();
}
