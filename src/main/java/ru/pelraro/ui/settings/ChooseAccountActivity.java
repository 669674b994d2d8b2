package ru.pelraro.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.auth.qr.LeelooPopupDialog;
import ru.pelraro.ui.auth.qr.popup.QrWebLoginConfirmPopup;

/**
 * Lets the user pick one of the signed-in accounts (the intent's "header_text" titles the list).
 * The picked login goes back as RESULT_OK under ACCOUNT_LOGIN; what the choice is for is named by
 * the intent's R.string.extra_action extra (an Action name).
 */
public class ChooseAccountActivity extends AppCompatActivity {

    public static final String ACCOUNT_LOGIN = "account_login";

    /**
     * What an account is chosen for.
     */
    public enum Action {
        QR
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String header = getIntent().getStringExtra("header_text");
        setTitle(TextUtils.isEmpty(header) ? getString(R.string.choose_account) : header);
        final List<String> logins = new ArrayList<>();
        for (MailboxProfile profile : CommonDataManager.from(getApplicationContext()).getAccounts()) {
            logins.add(profile.getLogin());
        }
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, logins));
        list.setOnItemClickListener((parent, view, position, id) -> onAccountChosen(logins.get(position)));
        setContentView(list);
    }

    /**
     * For a QR sign-in the account's confirmation of the page's request comes first; its Yes gives
     * the result.
     */
    private void onAccountChosen(String login) {
        if (Action.QR.name().equals(getIntent().getStringExtra(getString(R.string.extra_action)))) {
            Bundle extras = new Bundle();
            extras.putString(ACCOUNT_LOGIN, login);
            extras.putString("extra_page", getIntent().getStringExtra("extra_page"));
            extras.putString("step", getIntent().getStringExtra("step"));
            LeelooPopupDialog.showPopup(this, QrWebLoginConfirmPopup.newInstance(extras));
            return;
        }
        setResult(Activity.RESULT_OK, new Intent().putExtra(ACCOUNT_LOGIN, login));
        finish();
    }

    /**
     * A line under an accounts list with the given text and, when iconRes is not 0, the icon
     * before it.
     */
    public static View createFooterView(Activity activity, String text, int iconRes) {
        TextView footer = new TextView(activity);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.choose_account_footer_padding);
        footer.setPadding(padding, padding, padding, padding);
        footer.setText(text);
        footer.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        footer.setCompoundDrawablePadding(padding);
        return footer;
    }
}
