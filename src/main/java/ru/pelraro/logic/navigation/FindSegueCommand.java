/*
 * Finds the navigation action for a clicked URL by trying a list of segues in order, on the
 * executor named IPC. The URL first passes through the configured link replacement rules and then
 * through clicker redirect unwrapping. The result is reported to analytics for fee payment links
 * and geo links before the segues see it. Link rules and clicker settings are read from
 * configuration once, when the command is built. The first segue that returns a non-null action
 * wins, and null is returned when none does.
 */
package ru.pelraro.logic.navigation;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepositoryImpl;
import ru.pelraro.logic.markdown.Condition;
import ru.pelraro.logic.markdown.ConditionChecker;
import ru.pelraro.logic.navigation.segue.Segue;
import ru.pelraro.logic.navigation.segue.TrustedUrlSegue;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "FindSegueCommand", logLevel = Level.D)
public class FindSegueCommand extends Command<FindSegueCommand.Params, NavigatorPendingAction> {

    private static final Log log = Log.getLog(FindSegueCommand.class);

    private final Context context;
    private final List<Configuration.LinksReplacementRule> linkRules;
    private final Configuration.ClickerSettings clickerSettings;

    /**
     * Input of the command: the clicked URL and the segues to try, in order. Equality covers both
     * fields, and hashCode is built from the same two values.
     */
    public static class Params {

        private final String url;
        private final List<Segue> segues;

        public Params(String url, List<Segue> segues) {
            this.url = url;
            this.segues = segues;
        }

        public String getUrl() {
            return url;
        }

        public List<Segue> getSegues() {
            return segues;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Params params = (Params) o;
            return !(!Objects.equals(url, params.url) || !Objects.equals(segues, params.segues));

        }

        @Override
        public int hashCode() {
            return Objects.hash(url, segues);
        }
    }

    public FindSegueCommand(Context context, Params params) {
        super(params);

        this.context = context;
        // Configuration is read once here, so changes made after construction do not affect this
        // command.
        linkRules = ConfigurationRepositoryImpl.from(this.context).getConfiguration().getLinksReplacementRules();
        clickerSettings = ConfigurationRepositoryImpl.from(this.context).getConfiguration().getClickerSettings();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector from) {
        return from.getExecutor("IPC");
    }

    @Override
    protected NavigatorPendingAction onExecute(ExecutorSelector from) {
        return executeSegues(from);
    }

    protected NavigatorPendingAction executeSegues(ExecutorSelector from) {
        String originalUrl = getParams().getUrl();
        // Link rules run before redirect unwrapping, so a rule sees the link as clicked and the
        // clicker pattern sees the rewritten one.
        String redirectedUrl = unwrapRedirect(applyLinkRules(originalUrl));

        // Reporting uses the final URL, so a fee or geo link wrapped in a clicker redirect is
        // still counted.
        reportFeesUrl(redirectedUrl);
        reportGeoUrl(redirectedUrl);
        NavigatorPendingAction pendingAction = null;
        for (Segue segue : getParams().getSegues()) {
            pendingAction = segue.resolve(redirectedUrl);
            if (pendingAction != null) {
                // The clicker event records whether the URL changed on the way, through either
                // link rules or unwrapping, and whether the winning segue is the trusted-URL kind.
                if (clickerSettings.isEnabled()) {
                    MailAppDependencies.analytics(getContext()).logClickerEvent(
                            !TextUtils.equals(redirectedUrl, getParams().getUrl()), segue instanceof TrustedUrlSegue);
                }
                // Later segues are not tried once one has resolved.
                break;
            }
        }
        return pendingAction;
    }

    private String getFeesLink() {
        return context.getString(com.my.mail.R.string.fee_payments_link);
    }

    private String applyLinkRules(String url) {
        // A matching prefix with met conditions removes the original-url parameter. Otherwise the
        // decoded original-url value replaces the whole URL. If that value is absent or does not
        // decode, later rules are tried.
        for (Configuration.LinksReplacementRule rule : linkRules) {
            if (url.startsWith(rule.getUrlPrefix())) {
                if (checkConditions(rule.getConditions())) {
                    return stripOriginalUrl(url);
                } else {
                    String newUrl = extractOriginalUrl(url);
                    if (newUrl != null) {
                        return newUrl;
                    }
                }
            }
        }
        return url;
    }

    private boolean checkConditions(List<Condition> conditions) {
        return new ConditionChecker(context).matchesAll(conditions);
    }

    private String extractOriginalUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            // getQueryParameter already decodes the value once, and URLDecoder decodes it again. A
            // twice-encoded value such as https%253A%252F%252F therefore comes out as a plain URL,
            // and a plus sign becomes a space.
            String newUrl = uri.getQueryParameter("original-url");
            if (newUrl != null) {
                return URLDecoder.decode(newUrl, "utf-8");
            }
        } catch (UnsupportedOperationException | UnsupportedEncodingException | IllegalArgumentException e) {
            log.e("Failed to extract original URL!", e);
        }
        return null;
    }

    private String stripOriginalUrl(String url) {
        Uri uri = Uri.parse(url);
        try {
            Set<String> queryParams = uri.getQueryParameterNames();
            // A URL without the parameter is returned untouched, keeping its exact original text.
            if (!queryParams.contains("original-url")) {
                return url;
            }
            // The rebuilt URI keeps only scheme, authority, path and query. A fragment is dropped,
            // and a repeated parameter keeps only its first value.
            Uri.Builder builder = new Uri.Builder()
                    .scheme(uri.getScheme())
                    .authority(uri.getAuthority())
                    .path(uri.getPath());
            for (String param : queryParams) {
                if (!param.equals("original-url")) {
                    builder.appendQueryParameter(param, uri.getQueryParameter(param));
                }
            }
            uri = builder.build();
            return uri.toString();
        } catch (UnsupportedOperationException e) {
            return url;
        }
    }

    private String unwrapRedirect(String url) {
        if (clickerSettings.isEnabled()) {
            // The first clicker setting is a regular expression that has to match the whole URL,
            // not just part of it.
            Pattern pattern = Pattern.compile(clickerSettings.getFirst());
            Matcher matcher = pattern.matcher(url);
            if (matcher.matches()) {
                // The clicker target is carried in the url query parameter; a link without one is
                // kept as it is.
                String target = Uri.parse(url).getQueryParameter("url");
                url = target != null ? target : url;
                // A target without a scheme becomes an http URI, with the whole value used as its
                // authority.
                if (TextUtils.isEmpty(Uri.parse(url).getScheme())) {
                    url = new Uri.Builder()
                            .scheme("http")
                            .authority(url)
                            .toString();
                }
            }
        }
        return url;
    }

    public Context getContext() {
        return context;
    }

    private void reportFeesUrl(String url) {
        DataSigEvaluator evaluator = new DataSigEvaluator(getFeesLink());
        // A new evaluator is made per call, so its abort flag reflects only this URL. The event is
        // logged only for a link that contains the fee payments link and both sig= and id=.
        String event = evaluator.evaluateLink(url);
        if (!evaluator.abort()) {
            MailAppDependencies.analytics(getContext()).logFeesUrl(event);
        }
    }

    private void reportGeoUrl(String url) {
        if (!url.startsWith("geo:")) {
            return;
        }
        int index = url.indexOf("type=");
        // The index has to be above zero because geo: occupies the start. For example,
        // geo:0,0?type=cafe logs cafe, and everything after type= is taken, including any later
        // parameters.
        if (index > 0) {
            index += 5;
            String type = url.substring(index);
            MailAppDependencies.analytics(getContext()).logGeoUrlOpened(type);
        }
    }

    /**
     * Marks a link as a fee click when it contains the expected marker and both sig= and id=. Any
     * other link returns null and sets the abort flag, which then stays set for the evaluator's
     * whole life.
     */
    static class DataSigEvaluator implements LogEvaluator {

        private final String expectedMarker;
        private boolean aborted;

        DataSigEvaluator(String expectedMarker) {
            this.expectedMarker = expectedMarker;
        }

        @Override
        public String evaluate(Object target) {
            // Callers of evaluate must pass a String; any other type fails the cast.
            String sWebviewEvent = (String) target;
            return evaluateLink(sWebviewEvent);
        }

        public String evaluateLink(String sWebviewEvent) {
            if (sWebviewEvent.contains(expectedMarker)
                    && sWebviewEvent.contains("sig=")
                    && sWebviewEvent.contains("id=")) {
                return "click";
            } else {
                aborted = true;
                return null;
            }
        }

        @Override
        public boolean abort() {
            return aborted;
        }
    }
}
