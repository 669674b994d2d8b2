/*
 * Adds server-error handling and toolbar setup to registration fragments. processErrors shows a
 * toast for a null or empty list. If any error is one AbstractRegistrationFragment.canProcessError
 * accepts, the whole list is sent back to the chooser receiver with the account data and the
 * subclass's action. Otherwise the subclass displays the errors. onViewCreated binds the error
 * view and scroll view from the layout and requires the host to be a BaseToolbarActivity.
 */
package ru.pelraro.registration.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.List;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.BaseToolbarActivity;
import ru.pelraro.widget.RegErrorsViewInterface;

public abstract class ConfirmationBaseFragment extends BaseAccountDataFragment {

    private RegErrorsViewInterface mRegErrors;
    private ScrollView mScrollView;

    protected void processErrors(List<ErrorValue> errors) {
        if (errors == null || errors.isEmpty()) {
            showUnknownError();
        } else {
            if (needMoveToPreviousActivity(errors)) {
                // One accepted error is enough to send back the whole list, including errors that
                // canProcessError would not accept.
                getRegChooserResultReceiver().onChooseQuestionError(errors, mAccountData, getAction());
            } else {
                showResErrors(errors);
            }
        }
    }

    private void showUnknownError() {
        Toast.makeText(getActivity(), R.string.cv, Toast.LENGTH_SHORT).show();
    }


    protected boolean needMoveToPreviousActivity(List<ErrorValue> errors) {
        for (ErrorValue error : errors) {
            if (AbstractRegistrationFragment.canProcessError(error)) {
                return true;
            }
        }
        return false;
    }

    protected abstract void showResErrors(List<ErrorValue> errors);

    protected abstract String getAction();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRegErrors = getErrorsView(view);
        // mRegErrors and mScrollView are set only here, so addError, showErrors and removeErrors
        // must not run before onViewCreated.
        mScrollView = (ScrollView) view.findViewById(R.id.aX);
        final BaseToolbarActivity activity = (BaseToolbarActivity) getActivity();
        activity.initActionBar();
    }

    protected RegErrorsViewInterface getErrorsView(View view) {
        // Subclasses can override this to supply an error view from another id.
        return (RegErrorsViewInterface) view.findViewById(R.id.aO);
    }

    protected void addError(String error) {
        mRegErrors.addError(error);
    }

    protected void showErrors() {
        mRegErrors.showErrors();
        // An empty Rect at 0,0 in the child's coordinates scrolls the view to the top edge of the
        // error view; false asks for an animated rather than immediate scroll.
        mScrollView.requestChildRectangleOnScreen((View) mRegErrors, new Rect(), false);
    }

    protected void removeErrors() {
        mRegErrors.clearErrors();
    }
}
