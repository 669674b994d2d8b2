package ru.pelraro.registration.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.BaseAuthFragment;
import ru.pelraro.auth.ServiceChooserFragment;

/**
 * The sign-in found no mailbox for the account yet: the user is offered to finish the
 * registration, which opens with this screen's arguments (the login's data).
 */
public class DoregistrationFragment extends BaseAuthFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.doregistration_fragment, container, false);
        view.findViewById(R.id.doregistration_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceChooserFragment.navigateToService(getActivity(), "Doregistration", getArguments());
            }
        });
        return view;
    }
}
