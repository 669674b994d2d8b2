/*
 * Shows a welcome screen with an icon and buttons to sign in or register. onCreate gets the
 * presenter from the Locator's PresenterFactory, with this fragment as its View; once the views
 * exist, the presenter picks an icon from config and calls back showIcon. While the fragment is
 * started, the host activity's action bar is hidden, and onStop shows it again. Hardware back goes
 * through the presenter to closeScreen, which finishes the activity. Sign-in asks the host
 * activity to show the login form, and registration launches an in-app activity by action.
 */
package ru.pelraro.ui.auth.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.ActionBarController;
import ru.pelraro.auth.AuthUtil;
import ru.pelraro.auth.BaseToolbarActivity;
import ru.pelraro.auth.LoginFragmentInitializer;
import ru.pelraro.ui.fragments.mailbox.PresenterFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "MailRuWelcomeLoginFragment")
public class MailRuWelcomeLoginFragment extends Fragment implements BaseToolbarActivity.OnBackPressedCallback, WelcomeLoginPresenter.View {
    private static final Log log = Log.getLog(MailRuWelcomeLoginFragment.class);

    /**
     * Created in onCreate, before onCreateView, so onViewCreated and the click handlers can use
     * it.
     */
    protected WelcomeLoginPresenter presenter;

    protected FrameLayout iconContainer;
    protected ImageView icon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.welcome_login_fragment, container, false);
        iconContainer = (FrameLayout) view.findViewById(R.id.icon_container);
        // The icon is looked up inside its container rather than the root view.
        icon = (ImageView) iconContainer.findViewById(R.id.icon);
        icon.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                MailAppDependencies.analytics(getContext()).sendAnalyticOnClickByImage();
            }
        });
        view.findViewById(R.id.start_auth).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                MailAppDependencies.analytics(getContext()).sendAnalyticStartAuthScreen();
                openAuth();
            }
        });
        view.findViewById(R.id.start_registration).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                MailAppDependencies.analytics(getContext()).sendAnalyticStartRegScreen();
                openRegistration();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreate because showIcon needs iconContainer and icon, which
        // onCreateView assigns.
        presenter.showIconForConfig();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The host activity must implement ActionBarController; onStop shows the bar again,
        // pairing with this call.
        CastUtils.cast(getActivity(), ActionBarController.class).hideActionBar();
        MailAppDependencies.analytics(getContext()).sendAnalyticOnShownScreen();
    }

    @Override
    public void onStop() {
        super.onStop();
        CastUtils.cast(getActivity(), ActionBarController.class).showActionBar();
    }

    @Override
    public boolean handleHardwareBack() {
        // The presenter decides what happens (it calls closeScreen); true reports the press as
        // handled.
        presenter.onCloseRequested();
        return true;
    }

    @Override
    public boolean handleToolbarBack() {
        // Returns false, so toolbar back is left unhandled here.
        return false;
    }

    @Override
    public void showIcon(IconType iconType) {
        Context context = getContext();
        // getContext() is null once the fragment is detached; the icon is then left as it is.
        if (context == null) {
            log.e("Context is null");
            return;
        }

        // With a background the container gets the contrast colour and the white arc is shown;
        // without one it is transparent and the arc is GONE.
        boolean isNeedContainerIconBg = iconType.isNeedContainerIconBg();
        iconContainer.setBackgroundColor(isNeedContainerIconBg ? ContextCompat.getColor(context, R.color.contrast_primary) : Color.TRANSPARENT);
        iconContainer.findViewById(R.id.white_arc).setVisibility(!isNeedContainerIconBg ? android.view.View.GONE : android.view.View.VISIBLE);
        icon.setImageResource(iconType.getResId());
    }

    @Override
    public void closeScreen() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    protected WelcomeLoginPresenter createPresenter() {
        // The factory receives this fragment as the View, so the presenter's callbacks come back
        // here.
        return Locator.from(getContext())
                .locate(PresenterFactory.class)
                .createWelcomeLoginPresenter(this, getContext());
    }

    protected void openRegistration() {
        if (getActivity() == null) {
            log.e("Activity is null");
            return;
        }

        Intent i = new Intent();
        i.setAction("ru.pelraro.auth.REGISTRATION");
        // Passes the "proxy_auth_restore_params" extra from the activity's launch intent on to the
        // registration screen.
        AuthUtil.copyByteArrayExtra(i, getActivity().getIntent().getExtras(), "proxy_auth_restore_params");
        // setPackage keeps the implicit intent from resolving to components outside this app.
        i.setPackage(getActivity().getApplicationContext().getPackageName());
        // Started from the activity, so the result is delivered to the activity's onActivityResult
        // rather than this fragment's.
        getActivity().startActivityForResult(i, 3466);
    }

    protected void openAuth() {
        if (getActivity() == null) {
            log.e("Activity is null");
            return;
        }
        // The host activity must implement LoginFragmentInitializer for the login form to open.
        CastUtils.cast(getActivity(), LoginFragmentInitializer.class).showLoginForm();
    }
}
