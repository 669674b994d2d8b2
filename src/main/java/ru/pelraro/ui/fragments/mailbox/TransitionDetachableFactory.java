package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

/**
 * Chosen by each screen and handed, with the screen's intent, to the watcher of its detachable
 * events.
 */
public interface TransitionDetachableFactory {

    class Core<T> implements TransitionDetachableFactory {
    }

    class ThreadMessagesFactory<T> extends Core<T> {
    }

    class MailViewFactory<T> extends Core<T> {
        private final Context context;

        public MailViewFactory(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }
    }
}
