package ru.pelraro.ui.fragments.mailbox;

/**
 * Told by the page's render script how the message body came out.
 */
public interface MessageRenderStatusListener {

	void onContentHeightChanged(int height);

	void onMessageRendered(int scrollPosition);

	void onSquashToggled(boolean isMessageSquashed);
}
