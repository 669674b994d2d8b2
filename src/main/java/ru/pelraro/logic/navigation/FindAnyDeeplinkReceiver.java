/*
 * Decides whether a link has a dedicated external handler rather than only the apps that open any
 * web page. It resolves browsable view activities for the link and for a fixed https address. The
 * link counts as specially handled only when its handler set is non-empty and differs from the
 * fallback set, with activities compared by package and class name.
 */
package ru.pelraro.logic.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Equator;

import ru.pelraro.utils.MD5;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class FindAnyDeeplinkReceiver {

    // https link on a hashed host: only generic browsers are expected to handle it
    private static final Uri fallbackUri;

    static {
        String host = MD5.hash("provider.example");
        // An empty hash falls back to the plain host, so the fallback URI always has an authority.
        if (TextUtils.isEmpty(host)) {
            host = "provider.example";
        }
        fallbackUri = new Uri.Builder().scheme("https").authority(host).build();
    }

    private final Context context;

    public FindAnyDeeplinkReceiver(Context context) {
        this.context = context;
    }

    public boolean hasExternalHandler(String url) {
        // The same intent serves both queries, with only its data changed between them.
        Intent onlyBrowsable = new Intent(Intent.ACTION_VIEW);
        onlyBrowsable.addCategory(Intent.CATEGORY_BROWSABLE);
        onlyBrowsable.setData(Uri.parse(url));
        List<ResolveInfo> browsableHandlers = queryHandlers(onlyBrowsable);
        onlyBrowsable.setData(fallbackUri);
        List<ResolveInfo> fallbackHandlers = queryHandlers(onlyBrowsable);
        // For example, handlers {browser A, browser B} for both queries give false, while {A, B,
        // mail app} for the link against {A, B} for the fallback give true. A null or empty
        // handler list for the link gives false.
        return browsableHandlers != null
                && browsableHandlers.size() != 0
                && !sameHandlers(browsableHandlers, fallbackHandlers);
    }

    private boolean sameHandlers(List<ResolveInfo> handlers, List<ResolveInfo> existing) {
        // Compared as multisets by package and activity name. A null fallback list never counts
        // as equal.
        return existing != null && CollectionUtils.isEqualCollection(handlers, existing, new ResolveInfoEquator());
    }

    private List<ResolveInfo> queryHandlers(Intent intent) {
        // The declared default is null, which counts as no handlers for the link and as never
        // equal for the fallback.
        return PackageManagerUtil.from(context)
                .queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
                .withDefault(null).execute();
    }

    /**
     * Both equality and hash use only the package name and the activity name, so the hash stays
     * consistent with equate in the multiset comparison.
     */
    private static class ResolveInfoEquator implements Equator {

        @Override
        public boolean equate(Object o1, Object o2) {
            return sameActivity((ResolveInfo) o1, (ResolveInfo) o2);
        }

        @Override
        public int hash(Object o) {
            return activityHash((ResolveInfo) o);
        }

        public boolean sameActivity(ResolveInfo lhs, ResolveInfo rhs) {
            return TextUtils.equals(lhs.activityInfo.packageName, rhs.activityInfo.packageName) &&
                    TextUtils.equals(lhs.activityInfo.name, rhs.activityInfo.name);
        }

        public int activityHash(ResolveInfo data) {
            final int prime = 31;
            int result = 1;
            // A null name hashes as zero, in line with TextUtils.equals treating two nulls as
            // equal.
            result = prime * result + ((data.activityInfo.packageName == null) ? 0 : data.activityInfo.packageName.hashCode());
            result = prime * result + ((data.activityInfo.name == null) ? 0 : data.activityInfo.name.hashCode());
            return result;
        }
    }
}
