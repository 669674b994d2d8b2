/*
 * A dialog showing one line of progress text, plus a listener that forwards progress steps into
 * it. The listener holds the dialog weakly and hands each step's string resource to the dialog,
 * which posts the text change through its own handler. Progress can therefore be reported from any
 * thread, while the text is set only on the dialog's thread and only while it is showing.
 */
package ru.pelraro.registration.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.request.ProgressStep;
import ru.pelraro.mailbox.cmd.ProgressListener;

public class CustomProgress extends Dialog {

    private View mView;
    private TextView mText;
    private final Handler mHandler;

    public CustomProgress(final Context context) {
        super(context, R.style.b);

        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.d, null);
        mText = (TextView) mView.findViewById(R.id.bc);

        setContentView(mView);

        // Bound to the looper of the constructing thread, so posted updates run there.
        mHandler = new Handler();
    }

    public TextView getTextView() {
        return mText;
    }

    void postUpdateText(final int resId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The runnable runs later, and the dialog may have been dismissed by then.
                if (isShowing()) {
                    getTextView().setText(resId);
                }
            }
        });
    }

    public static class Listener implements Serializable, ProgressListener<ProgressStep> {
        private static final long serialVersionUID = -4256539216522042884L;
        /**
         * Weak, so holding the listener does not keep the dialog alive; once the dialog is
         * collected, updates are silently dropped.
         */
        private transient WeakReference<CustomProgress> mDialogRef;

        public Listener(final CustomProgress dialog) {
            mDialogRef = new WeakReference<CustomProgress>(dialog);
        }

        @Override
        public void updateProgress(final ProgressStep data) {
            final CustomProgress dialog = mDialogRef.get();
            if (dialog != null) {
                dialog.postUpdateText(data.getStrRes());
            }
        }
    }

}
