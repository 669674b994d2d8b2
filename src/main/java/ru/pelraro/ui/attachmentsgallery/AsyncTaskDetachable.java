package ru.pelraro.ui.attachmentsgallery;

import android.os.AsyncTask;

import ru.pelraro.logic.content.Detachable;

/**
 * A background task that holds its fragment only while the fragment is attached: the fragment is
 * dropped on detach, and a result that arrives after that is not delivered.
 */
public abstract class AsyncTaskDetachable<Params, Progress, Result, T> extends AsyncTask<Params, Progress, Result>
        implements Detachable<T> {

    private static final long serialVersionUID = 4395710271958232601L;

    private transient volatile T fragment;

    public AsyncTaskDetachable(T fragment) {
        this.fragment = fragment;
    }

    protected T getFragment() {
        return fragment;
    }

    @Override
    public void onAttach(T owner) {
        fragment = owner;
    }

    @Override
    public void onDetach() {
        fragment = null;
    }

    @Override
    public boolean isEmpty() {
        return fragment == null;
    }

    @Override
    protected void onPostExecute(Result result) {
        T owner = fragment;
        if (owner != null) {
            onComplete(owner, result);
        }
    }

    /**
     * The result, on the main thread, for a fragment that is still attached.
     */
    protected abstract void onComplete(T fragment, Result result);
}
