package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.ui.fragments.settings.navigation.SharingPreferenceNavigator;

/**
 * Offered on the welcome screen after a registration: tell friends about the new address by email
 * or SMS, or skip. Either way the welcome screen then takes the reg-share away and goes on.
 */
public class RegShareFragment extends Fragment {

    /**
     * The welcome screen that shows this fragment.
     */
    public interface RegShareActivity {
        void hideRegShare();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.reg_share_fragment_layout, container, false);
        root.findViewById(R.id.reg_share_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SharingPreferenceNavigator(requireActivity()).shareByEmail();
                finish();
            }
        });
        root.findViewById(R.id.reg_share_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SharingPreferenceNavigator(requireActivity()).shareBySms();
                finish();
            }
        });
        root.findViewById(R.id.reg_share_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return root;
    }

    private void finish() {
        if (getActivity() instanceof RegShareActivity) {
            ((RegShareActivity) getActivity()).hideRegShare();
        }
    }
}
