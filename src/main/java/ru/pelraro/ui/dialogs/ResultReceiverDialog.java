package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;

import ru.pelraro.ui.RequestCode;

/**
 * A dialog that answers whoever opened it: the target fragment through onActivityResult, or else
 * the activity, which then implements DialogResultReceiver.
 */
public abstract class ResultReceiverDialog extends AppCompatDialogFragment {

    private static final String KEY_REQUEST_CODE = "result_receiver_request_code";

    /**
     * An activity that gets the results of the dialogs it opens without a target fragment.
     */
    public interface DialogResultReceiver {
        void onResult(RequestCode requestCode, int resultCode, Intent data);

        default void onDialogResult(RequestCode requestCode, int resultCode, Intent data) {
            onResult(requestCode, resultCode, data);
        }
    }

    public void initArguments(Bundle args) {
        setArguments(args);
    }

    /**
     * The result goes to the fragment under the code; with no fragment, to the activity.
     */
    public void setTarget(Fragment target, RequestCode requestCode) {
        if (target != null) {
            setTargetFragment(target, requestCode.id());
        }
        setRequestCode(requestCode);
    }

    public void setTargetFragment(Fragment target, RequestCode requestCode) {
        setTarget(target, requestCode);
    }

    public void setResultReceiver(Fragment target, RequestCode requestCode) {
        setTarget(target, requestCode);
    }

    public void setRequestCode(RequestCode requestCode) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        args.putSerializable(KEY_REQUEST_CODE, requestCode);
        setArguments(args);
    }

    /**
     * Takes back the request code that a saved bundle holds; a bundle without one leaves it as is.
     */
    public void restoreState(Bundle state) {
        if (state != null && state.getSerializable(KEY_REQUEST_CODE) != null) {
            setRequestCode((RequestCode) state.getSerializable(KEY_REQUEST_CODE));
        }
    }

    protected RequestCode getRequestCode() {
        return getArguments() == null ? null : (RequestCode) getArguments().getSerializable(KEY_REQUEST_CODE);
    }

    protected void sendResult(int resultCode, Intent data) {
        Fragment target = getTargetFragment();
        if (target != null) {
            target.onActivityResult(getTargetRequestCode(), resultCode, data);
        } else if (getActivity() instanceof DialogResultReceiver) {
            ((DialogResultReceiver) getActivity()).onResult(getRequestCode(), resultCode, data);
        }
    }

    protected void setResult(int resultCode, Intent data) {
        sendResult(resultCode, data);
    }

    protected void onPositive() {
        sendResult(Activity.RESULT_OK, null);
    }

    protected void onNegative() {
        sendResult(Activity.RESULT_CANCELED, null);
    }

    protected void onCancelled() {
    }

    protected void onDismissed() {
    }

    /**
     * The dialog was hidden with its fragment stopping; it shows again on start.
     */
    protected void onHidden() {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        onCancelled();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        onDismissed();
    }

    @Override
    public void onStop() {
        super.onStop();
        onHidden();
    }
}
