/*
 * Preloads images through the app's default image loader and tells one listener when the whole
 * batch is done or when any image fails. A preload call sets pendingCount to the number of images
 * expected to load, then starts one request per image, each with its own ImagePreLoadListener.
 * Each success counts down until the last one fires onPreloadComplete; a failure resets the count
 * to -1 and fires onPreloadError. The counter is a single field, so a new preload call replaces
 * the count of a batch still running.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.accounts.Account;
import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.util.TrustedUrlsMatcher;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "GlideImagePreLoader", logLevel = Level.D)
public class GlideImagePreLoader {
    private static final Log log = Log.getLog(GlideImagePreLoader.class);

    private final Context context;
    private GlidePreloadListener preloadListener;

    /**
     * A value of -1 means no batch is being counted; a preload call sets it to the number of
     * requests it will start.
     */
    private int pendingCount = -1;

    public GlideImagePreLoader(Context context) {
        this.context = context;
    }

    public void setPreloadListener(GlidePreloadListener preloadListener) {
        this.preloadListener = preloadListener;
    }

    /**
     * предзагрузка картинок без учёта авторизации
     */
    public void preload(String... urls) {
        preloadWithAccount(urls, null, null);
    }

    /**
     * предзагрузка картинок с учётом авторизации
     * <pre>
     * Картинки из authorizedUrls грузятся с авторизацией, только если их адреса есть в списке trusted url.</pre>
     * @param authorizedUrls - картинки для загрузки с учетом авторизации, для них нужен account.
     */
    public void preloadWithAccount(String[] urls, String[] authorizedUrls,
                                   Account account) {
        int length = urls.length;
        if (authorizedUrls != null) {
            // Authorized URLs are counted only when they will actually load. With a null account
            // none load, and otherwise only those the trusted matcher accepts.
            length += loadableCount(authorizedUrls, account);
        }
        // Every URL that will be loaded counts, trusted authorized ones included. For example,
        // 2 plain and 3 trusted authorized URLs give 5.
        pendingCount = length;

        for (String url : urls) {
            loadImage(url, false);
        }
        // The trusted check is on here, so untrusted authorized URLs are logged and skipped, which
        // matches what loadableCount counted.
        preloadUrls(authorizedUrls, account, true);
    }

    private int loadableCount(String[] authorizedUrls, Account account) {
        if (account == null) {
            return 0;
        }
        TrustedUrlsMatcher matcher = new TrustedUrlsMatcher(context);
        int count = 0;
        for (String url : authorizedUrls) {
            if (matcher.matchTrustedUrl(url) != null) {
                count++;
            }
        }
        return count;
    }

    public void preloadAuthorized(String[] authorizedUrls, Account account) {
        // Every authorized URL is counted, because this path loads them without the trusted check.
        pendingCount = authorizedUrls.length;
        preloadUrls(authorizedUrls, account, false);
    }

    private void preloadUrls(String[] authorizedUrls, Account account,
                             boolean needTrustedCheck) {
        if (authorizedUrls != null && authorizedUrls.length > 0) {
            // A null account stops all authorized loads here after a single log line.
            if (account == null) {
                log.e("You have to pass non-null account if you want to preload images with authorization!");
                return;
            }
            TrustedUrlsMatcher matcher = new TrustedUrlsMatcher(context);
            for (String url : authorizedUrls) {
                if (needTrustedCheck && matcher.matchTrustedUrl(url) == null) {
                    log.e("URL " + url + " should be added to trusted URLs!");
                } else {
                    loadImage(url, true);
                }
            }
        }
    }

    private void loadImage(String url, boolean useAuthorization) {
        final ImageLoader im = Locator.from(context).locate(ImageLoaderRepository.class).getDefaultImageLoader();
        // Each request gets a fresh listener that holds the preloader weakly, so a pending request
        // does not keep the preloader alive.
        ImagePreLoadListener imagePreLoadListener = new ImagePreLoadListener(this);
        if (useAuthorization) {
            // Authorized URLs go through preloadAvatar and plain ones through preloadLocalAvatar;
            // both report to the same listener type.
            im.preloadAvatar(url, true, imagePreLoadListener);
        } else {
            im.preloadLocalAvatar(url, true, imagePreLoadListener);
        }
    }

    private void preloadFinished() {
        if (preloadListener != null) {
            preloadListener.onPreloadComplete();
        }
    }

    private void preloadError() {
        if (preloadListener != null) {
            preloadListener.onPreloadError();
        }
    }

    private void decrement(){
        pendingCount--;
    }

    private boolean lastPending(){
        // True when the request that just finished is the last one expected; at that point the
        // count is not decremented.
        return pendingCount == 1;
    }

    private void resetPendingCount(){
        pendingCount = -1;
    }

    private static class ImagePreLoadListener implements RequestListener {

        private final Reference<GlideImagePreLoader> glideLoaderRef;

        ImagePreLoadListener(GlideImagePreLoader glideLoader) {
            glideLoaderRef = new WeakReference<>(glideLoader);
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
            GlideImagePreLoader glideImagePreLoader = glideLoaderRef.get();
            if (glideImagePreLoader != null) {
                // A failure ends the batch. The count goes back to -1, so later successes from the
                // same batch only decrement it further and never reach 1.
                glideImagePreLoader.resetPendingCount();
                glideImagePreLoader.preloadError();
            }
            // Returning false lets Glide go on handling the result as usual.
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            return onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
        }

        public boolean onBitmapReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            GlideImagePreLoader glideImagePreLoader = glideLoaderRef.get();
            if (glideImagePreLoader != null){
                // Trace for three URLs: the count starts at 3, the first success makes it 2, the
                // second makes it 1, and the third sees 1 and reports completion.
                if (glideImagePreLoader.lastPending()){
                    glideImagePreLoader.preloadFinished();
                } else {
                    glideImagePreLoader.decrement();
                }
            }
            return false;
        }
    }


    public interface GlidePreloadListener {
        void onPreloadComplete();

        void onPreloadError();
    }
}
