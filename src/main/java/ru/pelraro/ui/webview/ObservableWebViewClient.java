/*
 * WebViewClient that forwards page-finished and page-error events to registered observers, in the
 * order they were added.
 */
package ru.pelraro.ui.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class ObservableWebViewClient extends WebViewClient {

    /**
     * Observers cannot be removed, and adding the same observer twice notifies it twice.
     */
    private final List<Observer> observers = new ArrayList<>();

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        for (Observer observer : observers) {
            observer.onPageFinished2(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The base handling runs first; then each observer receives only the failing URL.
        super.onReceivedError(view, errorCode, description, failingUrl);
        for (Observer observer : observers) {
            observer.onPageError(failingUrl);
        }
    }

    public interface Observer {

        void onPageFinished2(String url);

        void onPageError(String failingUrl);
    }
}
