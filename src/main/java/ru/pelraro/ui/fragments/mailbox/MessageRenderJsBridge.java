package ru.pelraro.ui.fragments.mailbox;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The bridge that a message page's render script calls, under the name MessageRenderJsBridge,
 * to report its height and that it has been rendered. The script and the styles it needs are
 * put into each message body before it is shown. Calls come on a web view thread and are passed
 * to the listener on the main thread.
 */
public class MessageRenderJsBridge {

	private static final String BRIDGE = "window.MessageRenderJsBridge";

	private static final String RENDER_SCRIPT =
			"(function() {"
			+ "function height() { return Math.ceil(document.body ? document.body.scrollHeight : 0); }"
			+ "var last = -1;"
			+ "function report() { var h = height(); if (h != last) { last = h; " + BRIDGE + ".onContentHeightChanged(h); } }"
			+ "window.addEventListener('load', function() { report(); " + BRIDGE + ".onMessageRendered(window.scrollY); });"
			+ "window.addEventListener('resize', report);"
			+ "document.addEventListener('click', function(e) {"
			+ " var q = e.target.closest ? e.target.closest('blockquote') : null;"
			+ " if (q) { q.classList.toggle('squashed'); " + BRIDGE + ".onSquashToggled(q.classList.contains('squashed')); report(); }"
			+ "});"
			+ "})();";

	private final MessageRenderStatusListener listener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public MessageRenderJsBridge(MessageRenderStatusListener listener) {
		this.listener = listener;
	}

	public static List<String> getPreparedScripts(MailPalette palette) {
		return Collections.singletonList(RENDER_SCRIPT);
	}

	public static List<String> getPreparedStyles(MailPalette palette) {
		return Collections.singletonList(String.format(Locale.US,
				"body { background-color: #%06X; } a { color: #%06X; } blockquote.squashed { display: none; }",
				palette.getColorBg() & 0xFFFFFF, palette.getColorLink() & 0xFFFFFF));
	}

	/** Names of asset files whose scripts go into the page as well: none are shipped. */
	public static List<String> getAssetsNamesWithScripts() {
		return Collections.emptyList();
	}

	@JavascriptInterface
	public void onContentHeightChanged(final int height) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onContentHeightChanged(height);
			}
		});
	}

	@JavascriptInterface
	public void onMessageRendered(final int scrollPosition) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onMessageRendered(scrollPosition);
			}
		});
	}

	@JavascriptInterface
	public void onSquashToggled(final boolean isMessageSquashed) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSquashToggled(isMessageSquashed);
			}
		});
	}
}
