package ru.pelraro.ui.fragments.adapter;

import java.util.List;

/**
 * Maps positions of the mail list, where banners are mixed in among the mails, to positions in
 * the banners adapter.
 */
public interface MailsListPositionsConverter {

	/**
	 * The banner position that a list position maps to.
	 */
	int toBannerPosition(int listPosition);

	/**
	 * The banner positions that lie between the two given positions.
	 */
	List<Integer> getBannerPositions(int first, int last);
}
