package ru.pelraro.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.Authenticator.R;

/**
 * The first screen of the login flow: the mail services to sign in to. A choice is sent to the
 * activity as START_LOGIN_SCREEN with the service, and the activity opens that service's form.
 * The static helpers open the registration for the login screens that offer a new account.
 */
public class ServiceChooserFragment extends BaseAuthFragment {

    private static final EmailServiceResources.MailServiceResources[] SERVICES = {
            EmailServiceResources.MailServiceResources.MAILRU,
            EmailServiceResources.MailServiceResources.GOOGLE,
            EmailServiceResources.MailServiceResources.YANDEX,
            EmailServiceResources.MailServiceResources.OUTLOOK,
            EmailServiceResources.MailServiceResources.HOTMAIL,
            EmailServiceResources.MailServiceResources.LIVE,
            EmailServiceResources.MailServiceResources.YAHOO,
            EmailServiceResources.MailServiceResources.MYCOM,
            EmailServiceResources.MailServiceResources.OTHER
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        list.setId(R.id.service_chooser_list);
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, getServiceNames()));
        list.setOnItemClickListener(new ServiceClickListener());
        return list;
    }

    private List<String> getServiceNames() {
        List<String> names = new ArrayList<>();
        for (EmailServiceResources.MailServiceResources service : SERVICES) {
            String domain = service.getDefaultDomain();
            names.add(domain.isEmpty() ? getString(R.string.service_chooser_other) : domain.substring(1));
        }
        return names;
    }

    private class ServiceClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            getMessageHandler().onMessageHandle(new Message(Message.Id.START_LOGIN_SCREEN, null, SERVICES[position]));
        }
    }

    public static void show(Activity activity, String from) {
        show(activity, from, null);
    }

    /**
     * Opens the registration; the state (signup token, known fields) goes with it as extras. The
     * sign-in activity (BaseAuthActivity) takes its successful end as a finished sign-in.
     */
    public static void show(Activity activity, String from, Bundle savedState) {
        navigateToService(activity, from, savedState);
    }

    public static void navigateToService(Activity activity, String from, Bundle arguments) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent("ru.pelraro.auth.REGISTRATION")
                .setPackage(activity.getPackageName())
                .putExtra("extra_registration_from", from);
        if (arguments != null) {
            intent.putExtras(arguments);
        }
        AuthUtil.copyByteArrayExtra(intent, activity.getIntent().getExtras(), "proxy_auth_restore_params");
        activity.startActivityForResult(intent, BaseAuthActivity.REQUEST_CODE_REGISTRATION);
    }
}
