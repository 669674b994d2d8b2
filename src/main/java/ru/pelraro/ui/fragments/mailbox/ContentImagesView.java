package ru.pelraro.ui.fragments.mailbox;

/**
 * A view that shows a message body whose images may be held back until the user allows them.
 */
public interface ContentImagesView {

	void blockImages();

	void unblockImages();

	void renderBody();
}
