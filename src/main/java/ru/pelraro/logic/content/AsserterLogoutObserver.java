package ru.pelraro.logic.content;

import android.content.Context;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;

/**
 * On logout, reports the forced logout to the asserter of the tag "logout" (a log-only asserter
 * unless the configuration enables the tag).
 */
public class AsserterLogoutObserver implements AuthAccessProcessor.LogoutObserver {

    private final Context context;

    public AsserterLogoutObserver(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onLogout(Context context, MailboxProfile profile) {
        Assertions.selectAsserter(this.context, "logout")
                .reportMessage("Logout on access error", Descriptions.forContext(this.context));
    }
}
