/*
 * Opens tel: links in a dialer when one is installed, and returns null otherwise.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class TelephoneSegue extends ContextualSegue {

    public TelephoneSegue(Context context) {
        super(context);
    }

    @Override
    public NavigatorPendingAction resolve(String url) {
        // The prefix check is case-sensitive, so "TEL:123" is not matched here.
        if (url.startsWith("tel:")) {
            // ACTION_DIAL fills in the number without placing the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            List<ResolveInfo> list = PackageManagerUtil.from(getContext())
                    .queryIntentActivities(intent, 0)
                    .withDefault(new ArrayList<ResolveInfo>())
                    .execute();
            return list.isEmpty() ? null : new StartActivityPendingAction(intent);
        }
        return null;
    }
}
