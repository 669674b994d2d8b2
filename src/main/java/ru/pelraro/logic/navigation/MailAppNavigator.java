/*
 * Routes urls to navigation actions. The constructor builds a fixed, unmodifiable chain of segues
 * once. navigate hands the url and a segue list to FindSegueCommand, which runs on the executor
 * chosen by executorSelector, and returns a future of the pending action. Callers may pass their
 * own list instead of the default chain. The intent helpers build intents that resolve only inside
 * this app's package.
 */
package ru.pelraro.logic.navigation;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.pelraro.logic.navigation.segue.BaseHostSegue;
import ru.pelraro.logic.navigation.segue.ClickerSegue;
import ru.pelraro.logic.navigation.segue.DeeplinkSegue;
import ru.pelraro.logic.navigation.segue.MailAppDeepLinkSegue;
import ru.pelraro.logic.navigation.segue.MailToSegue;
import ru.pelraro.logic.navigation.segue.OpenInBrowserSegue;
import ru.pelraro.logic.navigation.segue.Segue;
import ru.pelraro.logic.navigation.segue.SpecialSchemeSegue;
import ru.pelraro.logic.navigation.segue.TelephoneSegue;
import ru.pelraro.logic.navigation.segue.TrustedUrlSegue;
import ru.pelraro.logic.navigation.segue.helper.CallsSegueRules;
import ru.pelraro.logic.navigation.segue.helper.SegueRules;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;

public class MailAppNavigator implements Navigator {

    private final Context context;
    /**
     * Built once in the constructor and wrapped unmodifiable, so callers of navigate(url) cannot
     * change the chain.
     */
    private final List<Segue> segues;
    private final ExecutorSelector executorSelector;

    public MailAppNavigator(Context context, ExecutorSelector executorSelector) {
        this.context = context;
        this.executorSelector = executorSelector;
        this.segues = createSegues(context);
    }

    /**
     * The list order is the order given to FindSegueCommand. Specific matchers come first, and
     * OpenInBrowserSegue, which returns an action for every url, is placed last.
     */
    private List<Segue> createSegues(Context context) {
        Map<String, SegueRules> rulesMap = createRules(context);
        ArrayList<Segue> segues = new ArrayList<>();
        segues.add(new MailAppDeepLinkSegue(context, rulesMap));
        segues.add(new TrustedUrlSegue(context));
        segues.add(new MailToSegue(context));
        segues.add(new BaseHostSegue(context));
        segues.add(new TelephoneSegue(context));
        segues.add(new SpecialSchemeSegue(context, "ftp"));
        segues.add(new SpecialSchemeSegue(context, "ftps"));
        segues.add(new SpecialSchemeSegue(context, "sftp"));
        segues.add(new SpecialSchemeSegue(context, "geo"));
        segues.add(new DeeplinkSegue(context));
        segues.add(new ClickerSegue(context));
        segues.add(new OpenInBrowserSegue(context));
        return Collections.unmodifiableList(segues);
    }

    private Map<String, SegueRules> createRules(Context context) {
        Map<String, SegueRules> rulesMap = new HashMap<>();
        // Locale.ENGLISH keeps the key independent of the device locale, so CALLS becomes "calls"
        // even under locales such as Turkish, where default lowercasing changes the letter I.
        rulesMap.put(SegueRules.Name.CALLS.name().toLowerCase(Locale.ENGLISH), new CallsSegueRules(context));
        return rulesMap;
    }

    @Override
    public ObservableFuture<NavigatorPendingAction> navigate(String url) {
        return navigate(url, segues);
    }

    @Override
    public ObservableFuture<NavigatorPendingAction> navigate(String url, List<Segue> segues) {
        return new FindSegueCommand(context, new FindSegueCommand.Params(url, segues))
                .execute(executorSelector);
    }

    @Override
    public Intent intentFromResource(int id) {
        return createIntent(context.getString(id));
    }

    @Override
    public Intent createIntent(String name) {
        Intent intent = new Intent(name);
        // setPackage limits resolution to this app's own components, so an action named by a
        // string cannot be answered by another app.
        intent.setPackage(context.getPackageName());
        return intent;
    }
}
