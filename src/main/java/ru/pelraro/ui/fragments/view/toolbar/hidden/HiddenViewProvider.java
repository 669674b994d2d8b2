package ru.pelraro.ui.fragments.view.toolbar.hidden;

/**
 * A screen that hides one of its views under the list's banners.
 */
public interface HiddenViewProvider {

	/**
	 * @return the id of the view to hide, -1 for none
	 */
	default int addBannerDecoration() {
		return -1;
	}
}
