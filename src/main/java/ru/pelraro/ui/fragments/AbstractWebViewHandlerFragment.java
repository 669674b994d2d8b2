package ru.pelraro.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.ui.fragments.mailbox.AbstractUndoHandlerFragment;

/**
 * Base of the fragments that show a mail in a web view (reading and writing). Its view comes from
 * onCreateViewImpl, which by default builds the content view.
 */
public abstract class AbstractWebViewHandlerFragment extends AbstractUndoHandlerFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return onCreateViewImpl(inflater, container, savedInstanceState);
	}

	public View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return onCreateContentView(inflater, container, savedInstanceState);
	}

	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	/**
	 * The mail could not be loaded; the fragments show their error state over it.
	 */
	protected void onLoadError() {
	}
}
