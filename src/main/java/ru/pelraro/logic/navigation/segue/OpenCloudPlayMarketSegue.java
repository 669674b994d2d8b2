/*
 * Builds an intent from cloudPackageName with the url as a referrer, and returns it as a start
 * action only when some activity can handle it.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.impl.PlayMarketIntentCreator;
import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class OpenCloudPlayMarketSegue extends ContextualSegue {

    private final PlayMarketIntentCreator intentCreator;
    private final String cloudPackageName;

    public OpenCloudPlayMarketSegue(Context context) {
        super(context);
        intentCreator = new PlayMarketIntentCreator(context);
        cloudPackageName = context.getString(R.string.cloud_package_name);
    }

    /**
     * Uri.encode turns the url "a b&c" into "a%20b%26c", so the url stays one referrer value and
     * cannot split into extra parameters.
     */
    @Override
    public NavigatorPendingAction resolve(String url) {
        // The url is encoded before it is appended, so package "p" and url "u" give "p&referrer=u".
        String cloudReferrerUrl = cloudPackageName + "&referrer=" + Uri.encode(url);
        Intent intent = intentCreator.createIntent(cloudReferrerUrl);
        // withDefault supplies an empty list, and an empty list gives null, leaving the url
        // unresolved by this segue.
        List<ResolveInfo> list = PackageManagerUtil.from(getContext())
                .queryIntentActivities(intent, 0)
                .withDefault(new ArrayList<ResolveInfo>())
                .execute();
        return list.isEmpty() ? null : new StartActivityPendingAction(intent);
    }
}
