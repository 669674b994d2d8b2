/*
 * Callback that receives a single notification for an access event, carrying no data.
 */
package ru.pelraro.ui.fragments.mailbox;

public interface AccessEventReceiver {
	void onAccessEvent();
}
