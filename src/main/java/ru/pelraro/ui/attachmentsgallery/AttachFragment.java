/*
 * Shows one mail attachment as a page of the attachment gallery, downloads it, and offers open,
 * share, save, save-as and save-to-cloud actions once the file is on disk. A factory picks an
 * image or generic page, and on first creation the page can grow from the thumbnail's screen
 * position with a background fade, then build its content views. Downloading runs through
 * permission-checking events: a strategy chosen from connection quality and device class decides
 * whether loading starts at creation or when the page becomes visible. The downloaded file and its
 * expected size are shared state; they decide when menu actions are enabled and what a restored
 * page shows. Back press plays the reverse animation or finishes the activity.
 */
package ru.pelraro.ui.attachmentsgallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.network.connectionclass.ConnectionQuality;
import com.my.mail.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FileType;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.ProgressDetachable;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.ui.OnBackPressedCallback;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.browser.FileBrowserIntentProcessorCompat;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.dialogs.SaveOneAttachToCloudProgress;
import ru.pelraro.ui.dialogs.SaveToCloudBaseProgress;
import ru.pelraro.ui.fragments.PermissionGrantListener;
import ru.pelraro.ui.fragments.adapter.AttachLocation;
import ru.pelraro.ui.fragments.adapter.AttachMimetypeFactory;
import ru.pelraro.ui.fragments.adapter.AttachViewBinder;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.WriteExternalStoragePermissionCheckEvent;
import ru.pelraro.ui.fragments.view.AnimatingView;
import ru.pelraro.uikit.snackbar.SnackbarParams;
import ru.pelraro.uikit.snackbar.SnackbarUpdater;
import ru.pelraro.uikit.snackbar.SnackbarWrapper;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.FacebookAge;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.util.signal_indicator.SignalActionController;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.SdkUtils;
import ru.pelraro.utils.immerse.ImmerseEffect;

/**
 * Subclasses supply the layout, menu, end rectangle, preview drawable and the show-content,
 * show-error and show-loading states; this base class drives when each is called.
 */
@LogConfig(logLevel = Level.D, logTag = "AttachFragment")
public abstract class AttachFragment extends AbstractAccessFragment implements OnBackPressedCallback, AttachAnimable,
        ImmerseEffectProducer, FileSaver, PermissionGrantListener {

    /**
     * Debug logger for this fragment; the annotation above sets its level and tag.
     */
    private static final Log log = Log.getLog(AttachFragment.class);

    /**
     * Length in milliseconds of the open background fade.
     */
    private static final long ANIMATION_DURATION = 200L;

    /**
     * Activity that controls immersive mode, or null when the activity does not implement the
     * interface or the fragment is detached.
     */
    @Nullable
    private ImmersiveEffectHost immersiveHost;
    /**
     * Activity that sets up the toolbar for the current attachment, or null when the activity does
     * not implement the interface.
     */
    @Nullable
    private AttachToolbarConfigurator toolbarConfigurator;
    @Nullable
    private AttachAnimationListener animationListener;

    /**
     * Mirrors the last user-visible hint, so the toolbar is configured only for the page the user
     * sees.
     */
    protected boolean userVisible;
    /**
     * Set once the close animation starts; it is saved to state so a recreated page finishes at
     * once instead of showing again.
     */
    private boolean closing;
    /**
     * True while views should fade in rather than appear at once; it is set for a fresh, current
     * page with preview info, cleared when the open animation ends, and set again when closing.
     */
    private boolean openAnimating;
    private AnimatorSet closeAnimatorSet;
    private OpenAnimationInterpolator openInterpolator;
    private View unknownFileContainer;
    private View errorLoadingContainer;
    private View permissionDeniedContainer;
    private View unsupportedFormatMessage;
    private Button cancelButton;
    private Button openButton;
    private Button retryButton;
    private View unknownFileSize;
    private ProgressBar progressBar;
    private TextView progressMessage;
    private View.OnClickListener cancelClickListener;
    private AttachPagerAdapter.AttachHolder attachHolder;
    private String mailId;
    private String mailAccount;
    private String mailFrom;
    private AnimatingView animatingView;
    private RelativeLayout animatingImageLayout;
    private View whiteView;
    private RelativeLayout whiteViewLayout;
    private RelativeLayout fakeWindowBackground;
    /**
     * Start and end bounds of the animated preview, in coordinates relative to the animating image
     * layout.
     */
    private Rect startRect;
    private Rect endRect;

    private AnimatorSet openAnimatorSet;
    /**
     * One shared listener is enough, because each tap on the retry snackbar only calls saveToCloud
     * again.
     */
    private final SaveToCloudClickListener saveToCloudClickListener = new SaveToCloudClickListener();
    /**
     * True from the start of the open animation until it ends or is cancelled.
     */
    private boolean animating = false;
    /**
     * True when the page was recreated from saved state; such pages neither animate open nor play
     * the close animation.
     */
    private boolean fromSavedState = false;
    /**
     * Permissions the user has refused; empty means nothing is denied, and being an EnumSet,
     * repeated denials of one permission are stored once.
     */
    private EnumSet<Permission> permissions = EnumSet.noneOf(Permission.class);
    /**
     * Expected size of the download in bytes; a file only counts as ready when its length equals
     * this value.
     */
    private long contentLength = 0L;
    /**
     * Decides whether loading starts when the page is created or when it becomes visible; it is
     * set by one of the callbacks in createBaseDrawable.
     */
    private LoadAttachStrategy loadStrategy;
    @Nullable
    private File downloadedFile;

    /**
     * Builds the page type for the attachment in the arguments: image attachments get an image
     * page, every other attachment gets the generic page. Arguments must hold an attach holder
     * under "attach_holder"; null arguments throw IllegalArgumentException.
     */
    public static AttachFragment createFragment(Context context, Bundle arguments) {
        if (arguments == null) {
            throw new IllegalArgumentException("Arguments not found");
        }
        AttachPagerAdapter.AttachHolder attachHolder = (AttachPagerAdapter.AttachHolder) arguments.getSerializable("attach_holder");
        AttachFragment result;
        if (AttachmentHelper.isImage(context, attachHolder.getAttach())) {
            result = new ImageFragment();
        } else {
            result = new UnknownAttachFragment();
        }
        result.setArguments(arguments);
        return result;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts yield null when the activity does not implement the interface, so every later
        // use checks for null.
        immersiveHost = CastUtils.castOrNull(activity, ImmersiveEffectHost.class);
        toolbarConfigurator = CastUtils.castOrNull(activity, AttachToolbarConfigurator.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The load strategy is picked first, because later steps such as restoreViews and
        // onCreateView call getLoadStrategy.
        createBaseDrawable();
        attachHolder = (AttachPagerAdapter.AttachHolder) arguments.getSerializable("attach_holder");
        mailId = arguments.getString("mail_id");
        mailAccount = arguments.getString("mail_account");
        mailFrom = arguments.getString("from");
        // Starts a write-storage permission check; a denial reaches this page through
        // notifyPermissionGranted, which records it.
        getAccessProcessor().process(new CheckPermissionAndNotifyEvent(this));
        fromSavedState = savedInstanceState != null;
        // Only a fresh page that is the gallery's current item and has thumbnail preview info
        // animates open; pages swiped to later, or restored ones, set up their content directly.
        openAnimating = !fromSavedState && getPreviewInfo() != null && isCurrentAttach();

        // A page recreated while its close animation ran would otherwise show again, so the
        // activity is finished right away.
        if (savedInstanceState != null && savedInstanceState.getBoolean("closing")) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        // Drops the holder's link to this fragment so the holder does not keep a destroyed page.
        attachHolder.clearFragment();
        super.onDestroy();
    }

    /**
     * Chooses the load strategy from network quality: the default callable picks loading on
     * visibility, and only a good connection runs the second callable, which still picks loading
     * on visibility when the device year class is 2013 or older and loading at creation otherwise.
     */
    private void createBaseDrawable() {
        final Callable<Object> playerOnHighPerformance = new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                loadStrategy = FacebookAge.getYearClass() <= 2013 ? new LoadOnLowPerformanceDevice(AttachFragment.this) : new LoadOnHighPerformanceDevice(AttachFragment.this);
                return null;
            }
        };
        final Callable<Object> playerOnSlowSpeed = new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                loadStrategy = new LoadOnLowPerformanceDevice(AttachFragment.this);
                return null;
            }
        };
        new SignalActionController.Builder<Object>(getContext())
                .withDefault(playerOnSlowSpeed).withCallable(ConnectionQuality.GOOD, playerOnHighPerformance).build().fetch();
    }

    @Override
    public void onDetach() {
        // Only the immersive host is released here; toolbarConfigurator stays set after detach.
        immersiveHost = null;
        super.onDetach();
    }

    protected boolean isCurrentAttach() {
        return attachHolder.isCurrent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(getLayoutResId(), container, false);
        bindViews(root);
        log.d("bitmap. onCreateView" + this);
        View attachPreviewView = root.findViewById(R.id.attach_container);
        ImageLoader imageLoader = Locator.from(getActivity()).locate(ImageLoaderRepository.class).getImageLoader(mailAccount);
        new AttachViewBinder(getActivity(), imageLoader, AttachLocation.FULLSCREEN_ATTACH_VIEW).bind(attachPreviewView, getAttach());
        // The animated open needs both the open flag from onCreate and a preview the binder can
        // show; without a preview the page sets up its content straight away.
        if (openAnimating && AttachViewBinder.isPreviewAvailable(getContext(), attachPreviewView, getAttach())
        ) {
            // Loading starts before the animation so the download runs while the preview grows;
            // with the visibility-driven strategy this call does nothing.
            getLoadStrategy().onCreate();
            final View previewContainer = root.findViewById(R.id.preview_container);
            // Rectangles need measured views, so the work waits for the first pre-draw pass; the
            // listener removes itself so it runs only once, and returning true lets that frame
            // draw.
            previewContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    previewContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    onViewReady(root, savedInstanceState);
                    return true;
                }
            });
        } else {
            // Non-animated path: refresh immersive mode for the current page, build the content
            // views and enable the menu at once.
            createDrawableList();
            setupContent(savedInstanceState, root);
            enableOptionsMenu();
        }
        return root;
    }

    private void createDrawableList() {
        if (null != immersiveHost && isCurrentAttach()) {
            immersiveHost.refreshImmersive();
        }
    }

    /**
     * Runs after the first layout pass; the subclass decides whether the open animation can run,
     * and a page with a denied permission skips it and shows its content, including the denied
     * message.
     */
    private void onViewReady(View rootView, Bundle savedInstanceState) {
        if (canAnimateOpen() && !hasPermissionDenied()) {
            log.d("ImageFragment: bitmap. measured");
            startOpenAnimation();
        } else {
            log.d("ImageFragment: bitmap. not measured");
            setupContent(savedInstanceState, rootView);
        }
    }

    /**
     * Both rectangles are recomputed together so start and end always refer to the same layout
     * pass.
     */
    protected void computeRects() {
        startRect = computeStartRect();
        endRect = computeEndRect();
    }

    /**
     * Prepares the animation stage: rectangles, the preview drawable, the white view placed at the
     * start rectangle, and the clip below the toolbar; the rectangles must exist before the white
     * view is laid out.
     */
    private void getAttachContainer() {
        computeRects();
        setAnimatingDrawable();
        layoutWhiteView(startRect);
        clipWhiteView();
    }

    /**
     * The window background goes transparent first so the fake background's fade is what the user
     * sees; later size changes of the animating view snap it to the new end rectangle.
     */
    protected void setupOpenAnimation() {
        setWindowBackground(0);
        getAttachContainer();
        getAnimatingView().setOnSizeChangeListener(new AnimatingView.OnSizeChangeListener() {

            @Override
            public void onViewSizeChanged(int w, int h, int oldW, int oldH) {
                onSizeChanged();
            }
        });
    }

    protected void clipWhiteView() {
        whiteViewLayout.setClipBounds(computeClipBounds());
    }

    /**
     * Clips from the toolbar's minimum height down to the image layout's visible right and bottom
     * edges, so the white view never draws over the toolbar area.
     */
    protected Rect computeClipBounds() {
        Rect imageRect = new Rect();
        animatingImageLayout.getGlobalVisibleRect(imageRect);
        return new Rect(0, getResources().getDimensionPixelSize(R.dimen.toolbar_min_height), imageRect.right, imageRect.bottom);
    }

    /**
     * Preview info holds the thumbnail's screen position; subtracting the layout's screen location
     * makes it relative to the layout. For example, startX 100, startY 300 with the layout at
     * screen (0, 80) gives a rectangle whose top-left corner is (100, 220), sized by the preview's
     * width and height.
     */
    private Rect computeStartRect() {
        int[] screenLocation = new int[2];
        animatingImageLayout.getLocationOnScreen(screenLocation);
        int startX = getPreviewInfo().startX - screenLocation[0];
        int startY = getPreviewInfo().startY - screenLocation[1];
        return new Rect(startX, startY, getPreviewInfo().width + startX, getPreviewInfo().height + startY);
    }

    /**
     * Starts the close fade from the fake background's current color; when there is no background
     * or it is plain white, the subclass default color is used instead. The background is expected
     * to be a ColorDrawable, which is what the backgroundColor animation sets.
     */
    private int getCurrentBackgroundColor() {
        ColorDrawable background = (ColorDrawable) fakeWindowBackground.getBackground();
        if (null != background && background.getColor() != Color.WHITE) {
            return background.getColor();
        } else {
            return getDefaultBackgroundColor();
        }
    }

    /**
     * Sizes the white view to the rectangle and places it with top and left margins; for a rect
     * (10, 20, 110, 70) it becomes 100 by 50 pixels at offset (10, 20).
     */
    private void layoutWhiteView(Rect rect) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rect.right
                - rect.left, rect.bottom - rect.top);
        params.setMargins(rect.left, rect.top, 0, 0);
        whiteView.setLayoutParams(params);
    }

    /**
     * The open animators are created only after setupOpenAnimation has computed startRect and
     * endRect, since they animate between the two.
     */
    private void startOpenAnimation() {
        setupOpenAnimation();
        openAnimatorSet = new AnimatorSet();
        openAnimatorSet.addListener(new AnimatorListenerAdapter() {

            // Marks a cancelled run; the animator calls onAnimationEnd after onAnimationCancel,
            // and this flag keeps a cancelled open from building the content.
            private boolean ended = false;

            @Override
            public void onAnimationEnd(Animator animation) {
                log.d("bitmap. endAnim " + isAdded());
                animating = false;
                // Content is built only after a complete run and while the fragment is still
                // attached; listeners are told the animation ended in every case.
                if (!ended && isAdded()) {
                    onOpenAnimationEnd();
                }
                notifyAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                ended = true;
                animating = false;
                notifyAnimationEnd();
            }
        });
        // The hosting activity must implement Animator.AnimatorListener, or this cast throws.
        openAnimatorSet.addListener((Animator.AnimatorListener) getActivity());
        openAnimatorSet.playTogether(createOpenAnimators(startRect, endRect));
        // The interpolator is kept so a close started midway can scale its duration by how far the
        // open got.
        openInterpolator = new OpenAnimationInterpolator();
        openAnimatorSet.setInterpolator(openInterpolator);
        openAnimatorSet.setDuration(getAnimationDuration());
        openAnimatorSet.start();
        animating = true;
        log.d("bitmap. startAnimation");
        notifyAnimationStart();
    }

    private void notifyAnimationEnd() {
        if (getAnimationListener() != null) {
            getAnimationListener().onAnimationEnd();
        }
    }

    private void notifyAnimationStart() {
        if (getAnimationListener() != null) {
            getAnimationListener().onAnimationStart();
        }
    }

    protected boolean isAnimating() {
        return animating;
    }

    /**
     * Base open effect: the fake background fades from fully transparent white to the subclass
     * default color; subclasses can add animators such as bounds changes.
     */
    protected List<Animator> createOpenAnimators(Rect startBounds, Rect endBounds) {
        ObjectAnimator backgroundAnim = createBackgroundAnimator(Color.argb(0, 255, 255, 255), getDefaultBackgroundColor(), getAnimationDuration());
        return Arrays.asList(new Animator[]{backgroundAnim});
    }

    /**
     * Animates the view's backgroundColor property from start to end; the custom evaluator blends
     * the colors instead of interpolating the raw int values.
     */
    protected ObjectAnimator createBackgroundAnimator(int startValue, int endValue, long duration) {
        ObjectAnimator backgroundAnim = ObjectAnimator.ofInt(fakeWindowBackground, "backgroundColor", startValue, endValue);
        backgroundAnim.setEvaluator(new FixedArgbEvaluator());
        backgroundAnim.setDuration(duration);
        return backgroundAnim;
    }

    /**
     * The buttons, unsupported-format message and size view are looked up inside the unknown-file
     * container, so the layout must nest them there.
     */
    protected void bindViews(View root) {
        errorLoadingContainer = root.findViewById(R.id.error_loading_container);
        permissionDeniedContainer = root.findViewById(R.id.permission_denied_container);
        progressBar = (ProgressBar) root.findViewById(R.id.determinate_progress);
        progressMessage = (TextView) root.findViewById(R.id.progress_message);
        unknownFileContainer = root.findViewById(R.id.unknown_file_container);
        cancelButton = (Button) unknownFileContainer.findViewById(R.id.cancel_btn);
        retryButton = (Button) unknownFileContainer.findViewById(R.id.retry_loading_btn);
        openButton = (Button) unknownFileContainer.findViewById(R.id.open_btn);
        unsupportedFormatMessage = unknownFileContainer.findViewById(R.id.unsupported_file_format_message);
        unknownFileSize = unknownFileContainer.findViewById(R.id.unknown_file_size);
        whiteView = root.findViewById(R.id.white_view);
        fakeWindowBackground = (RelativeLayout) root.findViewById(R.id.fake_window_background);
        animatingView = (AnimatingView) root.findViewById(R.id.animating_image_view);
        animatingImageLayout = (RelativeLayout) root.findViewById(R.id.animating_image_view_layout);
        whiteViewLayout = (RelativeLayout) root.findViewById(R.id.white_view_layout);
    }

    /**
     * The black window background applies only to the current page or a restored one, so a
     * neighboring page built early does not repaint the window. Order matters: file info and
     * button listeners are set before restoreState picks which view state to show.
     */
    protected void setupContent(Bundle savedInstanceState, View view) {
        if (isCurrentAttach() || savedInstanceState != null) {
            setWindowBackground(Color.BLACK);
        }
        bindFileInfo();
        bindActions();
        restoreState(savedInstanceState);
        updateAttachLinkIcon(view);
        enableOptionsMenu();
    }

    /**
     * Replaces the whole window's decor background; the open animation sets it transparent and
     * content setup sets it black.
     */
    protected void setWindowBackground(int color) {
        Drawable drawable = new ColorDrawable(color);
        getActivity().getWindow().getDecorView().setBackgroundDrawable(drawable);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(getMenuResId(), menu);
        // The gallery-wide actions are added after the page-specific menu.
        inflater.inflate(R.menu.attachments_gallery_additional, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Every item except the three gallery-wide actions works on this single file, so it is
        // enabled only once the file is fully downloaded.
        for (int i = 0; i < menu.size(); i++) {
            if (isSingleAttachAction(menu.getItem(i).getItemId())) {
                menu.getItem(i).setEnabled(isFileReady());
            }
        }

        MenuItem saveToCloudMenuItem = menu.findItem(R.id.toolbar_action_save_to_cloud);
        // Save to cloud is removed entirely, not just disabled, when the feature is off.
        if (saveToCloudMenuItem != null) {
            CommonDataManager manager = CommonDataManager.from(getActivity());
            if (!manager.isFeatureEnabled(MailFeature.SAVE_TO_CLOUD)) {
                menu.removeItem(saveToCloudMenuItem.getItemId());
            }
        }
    }

    /**
     * True for any item id other than save-to-cloud, share-all and save-all.
     */
    private static boolean isSingleAttachAction(int menuItemId) {
        return !Arrays.asList(new Integer[]{
                R.id.toolbar_action_save_to_cloud,
                R.id.toolbar_action_share_all_attachments,
                R.id.toolbar_action_save_all_attachments
        }).contains(menuItemId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save-as, open and share go through access events that check write-storage permission
        // before calling back into this fragment; save and save-to-cloud are called directly.
        switch (item.getItemId()) {
            case R.id.toolbar_action_save_attach:
                saveToDownloads();
                return true;
            case R.id.toolbar_action_save_as:
                getAccessProcessor().process(new SaveAsAttachEvent(this));
                return true;
            case R.id.toolbar_action_open:
                getAccessProcessor().process(new OpenAttachWithChoiceEvent(this));
                return true;
            case R.id.toolbar_action_share:
                getAccessProcessor().process(new ShareAttachEvent(this));
                return true;
            case R.id.toolbar_action_save_to_cloud:
                saveToCloud();
                return true;
            default:
                // Unhandled items still reach the superclass, but the method reports them as not
                // consumed.
                super.onOptionsItemSelected(item);
                return false;
        }
    }

    /**
     * With scoped storage the data manager copies into Downloads; otherwise the file is copied
     * into the download directory as a plain path.
     */
    public void saveToDownloads() {
        if (SdkUtils.isScopedStorageEnabled()) {
            getAccessProcessor().process(new CopyAttachToDownloadsEvent(this, downloadedFile, getAttach()));
        } else {
            saveAttach(DirectoryRepository.from(getContext()).getDownloadDir());
        }
    }

    /**
     * An existing progress fragment found by tag is reused, so repeated taps do not start a second
     * upload. Only Attach instances can be saved; other attachment types show an unsupported
     * message. Analytics records the action in both cases.
     */
    public void saveToCloud() {
        if (getAttach() instanceof Attach) {
            SaveToCloudBaseProgress progress = (SaveToCloudBaseProgress) getFragmentManager().findFragmentByTag("SAVE_ATTACH_TO_CLOUD");
            if (progress == null) {
                progress = SaveOneAttachToCloudProgress.newInstance((Attach) getAttach());
                progress.setTarget(this, RequestCode.SAVE_TO_CLOUD);
                // Allowing state loss lets the retry snackbar start an upload even after state has
                // been saved.
                getFragmentManager().beginTransaction().add(progress, "SAVE_ATTACH_TO_CLOUD").commitAllowingStateLoss();
            }
        } else {
            AppReporter.getInstance(getContext()).createBuilder().withMessageRes(R.string.save_to_cloud_unsupported_attachments_one).show();
        }
        MailAppDependencies.analytics(getContext()).messageAttachAction("SaveToCloud");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each key is read back elsewhere: the error flag by isErrorRestored, file and length by
        // restoreDownloadedFile, and closing by onCreate.
        super.onSaveInstanceState(outState);
        outState.putBoolean("need_show_error_area", isErrorVisible());
        outState.putBoolean("loading_processed", isLoadingVisible());
        outState.putSerializable("new_success_download_for_file_custom", downloadedFile);
        outState.putLong("content_length_attach", contentLength);
        outState.putBoolean("closing", closing);
    }

    /**
     * When the file is not ready, the error view is shown instead of an empty viewer; the chooser
     * variant lets the user pick an application each time.
     */
    public void openAttach(boolean withChooser) {
        if (isFileReady()) {
            Intent intent = buildOpenIntent(downloadedFile);
            startViewer(withChooser ? Intent.createChooser(intent, "Open") : intent);
        } else {
            showLoadError();
        }
        MailAppDependencies.analytics(getContext()).messageAttachAction("OpenExternal");
    }

    public void shareAttach() {
        if (isFileReady()) {
            Intent intent = buildShareIntent(downloadedFile);
            startViewer(Intent.createChooser(intent, "Share"));
        } else {
            showLoadError();
        }
        MailAppDependencies.analytics(getContext()).messageAttachAction("Share");
    }

    /**
     * The target keeps the attachment's full name after sanitizing, placed in the given directory;
     * the copy itself runs in a permission-checked event.
     */
    public void saveAttach(File dir) {
        if (isFileReady()) {
            File dest = buildTargetFile(dir, getAttach());
            getAccessProcessor().process(new CopyAttachEvent(this, dir, downloadedFile, dest));
        } else {
            showLoadError();
        }
        MailAppDependencies.analytics(getContext()).messageAttachAction("Save");
    }

    /**
     * Opens the file browser for a destination; the chosen folder or content URI comes back
     * through onActivityResult to saveToFolder or saveToUri.
     */
    public void saveAs() {
        FileBrowserIntentProcessorCompat processor = new FileBrowserIntentProcessorCompat();
        Context context = getContext();
        if (context == null) {
            return;
        }
        Intent intent = processor.createIntent(context, getAttach().getContentType(), getAttach().getFullName());
        startActivityForResult(intent, RequestCode.SAVE_ATTACHMENT);
        getActivity().overridePendingTransition(R.anim.open_up_activity, R.anim.close_up_activity);
        MailAppDependencies.analytics(getContext()).messageAttachAction("SaveAs");
    }

    @Override
    public void onActivityResult(RequestCode code, int resultCode, Intent data) {
        super.onActivityResult(code, resultCode, data);

        switch (code) {
            case SAVE_ATTACHMENT:
                if (resultCode == Activity.RESULT_OK) {
                    // The processor receives this fragment as the FileSaver that performs the
                    // save.
                    new FileBrowserIntentProcessorCompat().processResult(data, this);
                }
                break;
            case SAVE_TO_CLOUD:
                // Only a cancelled upload whose result carries a true "retry" extra offers the
                // retry snackbar; plain cancellation stays silent.
                if (resultCode == Activity.RESULT_CANCELED && (data != null && data.getBooleanExtra("retry", false))) {
                    showRetrySnackbar();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void saveToFolder(String directory) {
        log.d("Directory is '" + directory + "' to which downloaded attach will be saved");
        saveAttach(new File(directory));
    }

    @Override
    public void saveToUri(Uri contentUri) {
        log.d("Content uri to save attach is '" + contentUri + "'");
        // Same readiness rule as saveAttach: only a complete file is copied to the chosen URI.
        if (isFileReady()) {
            getAccessProcessor().process(new CopyAttachToUriEvent(this, downloadedFile, contentUri, getAttach()));
        } else {
            showLoadError();
        }
        MailAppDependencies.analytics(getContext()).messageAttachAction("Save");
    }

    /**
     * The snackbar shows for 1500 ms; its action runs saveToCloud again. An activity that manages
     * snackbars shows it, otherwise the fragment's own wrapper does.
     */
    private void showRetrySnackbar() {
        final SnackbarParams params = new SnackbarParams().setMessage(getString(R.string.save_to_cloud_unable_to_upload_one))
                .setAction(getString(R.string.retry), saveToCloudClickListener)
                .setDuration(1500);
        if (getActivity() instanceof SnackbarUpdater) {
            ((SnackbarUpdater) getActivity()).showSnackbar(params);
        } else {
            SnackbarWrapper.from(this).show(params);
        }
    }

    /**
     * Ready means the downloaded file exists, is not empty and its length matches the expected
     * content length.
     */
    public boolean isFileReady() {
        return isDownloadComplete(downloadedFile, contentLength);
    }

    /**
     * The menu is only turned on while attached, because setHasOptionsMenu needs the host
     * activity.
     */
    public void enableOptionsMenu() {
        if (getActivity() != null) {
            setHasOptionsMenu(true);
        }
    }

    protected boolean isErrorRestored(Bundle savedInstanceState) {
        return savedInstanceState != null && savedInstanceState.getBoolean("need_show_error_area", false);
    }

    /**
     * Any refused permission makes the page show the denied state.
     */
    protected boolean hasPermissionDenied() {
        return !permissions.isEmpty();
    }

    private boolean isLoadingVisible() {
        return progressBar != null && progressBar.getVisibility() == View.VISIBLE;
    }

    protected AttachInformation getAttach() {
        return attachHolder.getAttach();
    }

    protected final View getUnknownContainer() {
        return unknownFileContainer;
    }

    protected final View getPermissionContainer() {
        return permissionDeniedContainer;
    }

    protected final ProgressBar getProgressBar() {
        return progressBar;
    }

    protected final TextView getProgressMessage() {
        return progressMessage;
    }

    protected final View getOpenButton() {
        return openButton;
    }

    protected final View getCancelButton() {
        return cancelButton;
    }

    protected final View getRetryButton() {
        return retryButton;
    }

    protected final View getUnsupportedMessage() {
        return unsupportedFormatMessage;
    }

    protected final View getUnknownSizeView() {
        return unknownFileSize;
    }

    abstract int getMenuResId();

    protected abstract Drawable getPreviewDrawable();

    /**
     * Keeps the file card, permission message and size visible and hides error, progress, open,
     * cancel and unsupported-format views, so only the permission prompt remains actionable.
     */
    private void showPermissionDenied() {
        setVisibilityImmediately(true, getUnknownContainer(), getPermissionContainer(), getUnknownSizeView());
        setVisibleAnimated(false, getErrorContainer(), getProgressBar(), getProgressMessage(), getOpenButton(),
                getCancelButton(), getUnsupportedMessage());
    }

    protected final View getErrorContainer() {
        return errorLoadingContainer;
    }

    /**
     * File and size are stored before the menu is invalidated, so onPrepareOptionsMenu sees the
     * file as ready.
     */
    protected void onResultLoaded(AttachRequest.Result result) {
        setDownloadedFile(result.getFile(), result.getSize());
        invalidateMenu();
        showContent();
    }

    protected void invalidateMenu() {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * The loading view appears first; restart clears the strategy's loaded flag so a new load
     * event is sent.
     */
    private void retryLoad() {
        showLoading();
        if (getAttach() != null) {
            getLoadStrategy().restart();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A single-permission result for the load request that is now granted is spread to every
        // gallery page, not just this one.
        if (requestCode == RequestCode.LOAD_ATTACH_PERMISSION.id() && permissions.length == 1
                && Permission.WRITE_EXTERNAL_STORAGE.isGranted(getContext())) {
            notifyPermissionGranted(Permission.WRITE_EXTERNAL_STORAGE);
            return;
        }

        // When the system no longer shows the prompt, the permission is recorded as denied.
        if (Permission.WRITE_EXTERNAL_STORAGE.cannotBeRequested(getActivity())) {
            onPermissionCannotBeRequested(Permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Sends each PermissionGrantListener fragment in this manager a granted or denied call, chosen
     * by the permission's current state rather than by the caller. The list is copied so callbacks
     * that change the fragment list do not disturb the loop.
     */
    private void notifyPermissionGranted(Permission p) {
        List<Fragment> fragments = getFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }

        for (Fragment child : new ArrayList<Fragment>(fragments)) {
            if (child instanceof PermissionGrantListener) {
                if (p.isGranted(getContext())) {
                    ((PermissionGrantListener) child).onPermissionGranted(p);
                } else {
                    ((PermissionGrantListener) child).onPermissionDenied(p);
                }
            }
        }
    }

    @Override
    public void onPermissionDenied(Permission permission) {
        // The denial is always recorded, but the denied view is shown only while attached; a
        // detached page picks it up later in restoreViews.
        permissions.add(permission);
        if (isAdded()) {
            showPermissionDenied();
        }
    }

    @Override
    public void onPermissionGranted(Permission permission) {
        // Clears every recorded denial, not only the one granted, then hides the prompt and
        // retries the load.
        permissions.clear();
        setVisibleAnimated(false, getPermissionContainer());
        retryLoad();
        if (getImmersiveHost() != null && getUserVisibleHint()) {
            getImmersiveHost().refreshImmersive();
        }
        if (toolbarConfigurator != null && userVisible) {
            toolbarConfigurator.configure(getAttach());
        }
    }

    /**
     * Configures the toolbar when a visible page starts, covering the case where the visibility
     * hint came before the fragment was resumed.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (userVisible) {
            configureToolbar();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Only a resumed page reconfigures here; earlier hints are handled by onStart.
        if (isResumed() && userVisible) {
            configureToolbar();
        }
    }

    private void configureToolbar() {
        if (toolbarConfigurator != null) {
            toolbarConfigurator.configure(getAttach());
        }
    }

    /**
     * Restores the file only when state holds both a file and a non-zero length; an incomplete
     * file is stored as null while its expected length is kept. For example, a saved 800-byte file
     * with a saved length of 1000 restores as no file and 1000 bytes.
     */
    private void restoreDownloadedFile(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            File file = (File) savedInstanceState.getSerializable("new_success_download_for_file_custom");
            if (file != null) {
                long contentLength = savedInstanceState.getLong("content_length_attach", 0);
                if (contentLength != 0) {
                    setDownloadedFile(isDownloadComplete(file, contentLength) ? file : null, contentLength);
                }
            }
        }
    }

    /**
     * Null, missing and empty files count as incomplete; an existing file must match the server
     * size exactly. For example, with 1000 bytes expected, a 1000-byte file passes and an 800-byte
     * file is logged as corrupted and fails.
     */
    private boolean isDownloadComplete(File file, long contentLength) {
        boolean exists = file != null && file.exists() && file.length() > 0;
        boolean notCorrupted = true;
        if (exists) {
            notCorrupted = file.length() == contentLength;
            if (!notCorrupted) {
                log.d("File corrupted: local loaded file size = " + (file.length()) + ", file size from server = " + contentLength);
            }
        }

        return exists && notCorrupted;
    }

    /**
     * Precedence: a ready file with no restored error shows content; otherwise a denial shows the
     * prompt; otherwise loading is shown and the strategy's onCreate starts the download;
     * otherwise the restored error is shown. Because content is checked first, a ready file wins
     * over a denial.
     */
    protected void restoreViews(Bundle savedInstanceState) {
        if (!isErrorRestored(savedInstanceState) && isFileReady()) {
            log.d("ImageFragment: bitmap. restore views. show content");
            showContent();
        } else if (hasPermissionDenied()) {
            log.d("ImageFragment: bitmap. restore views. show permission denied");
            showPermissionDenied();
        } else if (!isErrorRestored(savedInstanceState)) {
            log.d("ImageFragment: bitmap. restore views. show loading");
            showLoading();
            getLoadStrategy().onCreate();
        } else {
            log.d("ImageFragment: bitmap. restore views. show error");
            showError();
        }
    }

    /**
     * Uses the listener built by createCancelListener when the load command was created.
     */
    private void bindCancelListener() {
        ((Button) unknownFileContainer.findViewById(R.id.cancel_btn)).setOnClickListener(cancelClickListener);
    }

    private void bindRetryButton() {
        getRetryButton().setOnClickListener(new RetryLoadListener());
    }

    private void bindOpenButton() {
        ((Button) unknownFileContainer.findViewById(R.id.open_btn)).setOnClickListener(new OpenClickListener());
    }

    private void bindPermissionButton() {
        ((Button) permissionDeniedContainer.findViewById(R.id.request_permission_btn)).setOnClickListener(new RequestPermissionListener());
    }

    /**
     * Called by the load event once the download command exists; later bindings of the cancel
     * button use this listener.
     */
    private void createCancelListener(Cancelable cancelable) {
        cancelClickListener = new CancelClickListener(cancelable);
    }

    /**
     * Passing false always shows the open button and hides the unsupported-format message.
     */
    protected void updateActions() {
        updateOpenVisibility(false);
    }

    /**
     * The unsupported message replaces the open button only when animate is true, which
     * startViewer passes after no application could open the file; with false the open button
     * stays visible.
     */
    protected void updateOpenVisibility(boolean animate) {
        final boolean isNotSupportedFileOpened = AttachmentHelper.isUnsupportedFormat(getActivity(), getAttach()) && animate;
        setVisibleAnimated(!isNotSupportedFileOpened, getOpenButton());
        setVisibleAnimated(isNotSupportedFileOpened, getUnsupportedMessage());
    }

    private boolean isErrorVisible() {
        return errorLoadingContainer.getVisibility() == View.VISIBLE;
    }

    protected LoadAttachStrategy getLoadStrategy() {
        return loadStrategy;
    }

    private String getContentType() {
        return getAttach().getContentType();
    }

    /**
     * The link icon is shown for attachment links and cloud attachments and hidden for others.
     */
    private void updateAttachLinkIcon(View root) {
        ImageView attachLinkIcon = (ImageView) root.findViewById(R.id.unknown_file_attachlink_icon);
        setVisibleAnimated(AttachmentHelper.isAttachLink(getAttach()) || AttachmentHelper.isCloudAttach(getAttach()), attachLinkIcon);
    }

    /**
     * Fills the generic file card with name, formatted size and a type background. Types without
     * an icon show the file extension text instead; full-size icons lose their top margin so they
     * fill the icon box.
     */
    private void bindFileInfo() {
        String fileSize = FileUtils.formatFileSize(getAttach().getFileSizeInBytes());
        TextView fileNameTextView = (TextView) unknownFileContainer.findViewById(R.id.unknown_file_title);
        TextView fileSizeView = (TextView) unknownFileContainer.findViewById(R.id.unknown_file_size);
        fileNameTextView.setText(getAttach().getFullName());
        fileSizeView.setText(fileSize);
        FileType fileType = new AttachMimetypeFactory().getFileType(AttachmentHelper.getMimeType(getContext(), getAttach()), getActivity());
        RelativeLayout iconContainer = (RelativeLayout) unknownFileContainer.findViewById(R.id.unknown_file_icon_container);
        iconContainer.setBackgroundResource(fileType.getBackgroundResId());
        ImageView attachIcon = (ImageView) unknownFileContainer.findViewById(R.id.attachment_attach_icon);
        TextView attachExtension = (TextView) unknownFileContainer.findViewById(R.id.attachment_attach_extension);
        if (fileType.getIconResId() == 0) {
            attachIcon.setVisibility(View.INVISIBLE);
            attachExtension.setVisibility(View.VISIBLE);
            attachExtension.setText(AttachViewBinder.getExtensionText(getContext(), getAttach()));
        } else {
            attachIcon.setVisibility(View.VISIBLE);
            attachExtension.setVisibility(View.INVISIBLE);
            attachIcon.setImageResource(fileType.getIconResId());
            if (AttachMimetypeFactory.hasFullSizeIcon(AttachmentHelper.getMimeType(getContext(), getAttach()), getActivity())) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) attachIcon.getLayoutParams();
                params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
                attachIcon.setLayoutParams(params);
            }
        }
    }

    private void bindActions() {
        bindRetryButton();
        bindOpenButton();
        bindCancelListener();
        bindPermissionButton();
    }

    /**
     * The file must be restored before views, because restoreViews decides what to show from
     * isFileReady.
     */
    private void restoreState(Bundle savedInstanceState) {
        restoreDownloadedFile(savedInstanceState);
        restoreViews(savedInstanceState);
    }

    /**
     * The result carries "mail_deleted" so the caller learns the attachment was not found.
     */
    private void finishWithDeleted() {
        Intent intent = new Intent().putExtra("mail_deleted", true);
        getActivity().setResult(Activity.RESULT_CANCELED, intent);
        getActivity().finish();
    }

    /**
     * Without a network connection a no-connection snackbar is shown as well as the error view; a
     * detached page does nothing.
     */
    private void handleLoadFailure() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (!NetworkUtils.hasInternet(activity)) {
                // Passing null makes showNoConnectionMessage fall back to the activity as the
                // snackbar updater.
                showNoConnectionMessage((SnackbarUpdater) null);
            }
            showLoadError();
        }
    }

    /**
     * The menu is invalidated so single-file actions are disabled again before the error shows.
     */
    private void showLoadError() {
        invalidateMenu();
        showError();
    }

    /**
     * Results are keyed by attachment URI; a map without this attachment is ignored, and a result
     * whose file is missing is treated as a failed load.
     */
    private void onLoadResults(Map<String, AttachRequest.Result> map) {
        AttachRequest.Result result = map.get(attachHolder.getAttach().getUri());
        if (result != null) {
            File file = result.getFile();
            if (file != null && file.exists()) {
                // When heap use passes the threshold, the image cache is cleared before the new
                // file is handed on, giving the image page room to decode it.
                if (isMemoryLow(MEMORY_EDGE)) {
                    Locator.from(getContext()).locate(ImageLoaderRepository.class).clearCache();
                }

                onResultLoaded(result);
            } else {
                handleLoadFailure();
            }
        }
    }

    /**
     * Fraction of the maximum heap above which memory counts as low.
     */
    private static final double MEMORY_EDGE = 0.9;

    /**
     * Used memory is total minus free; memory is low when it exceeds coeff times the maximum heap.
     * For example, with a 256 MB maximum and coeff 0.9 the edge is 230.4 MB, so 240 MB in use
     * returns true.
     */
    private boolean isMemoryLow(double coeff) {
        final long maxMem = Runtime.getRuntime().maxMemory();
        final long totalMem = Runtime.getRuntime().totalMemory();
        final long freeMem = Runtime.getRuntime().freeMemory();

        final long currentUsedMem = totalMem - freeMem;
        final double edge = coeff * maxMem;
        return edge < currentUsedMem;
    }

    /**
     * Zero totals are skipped, which also avoids dividing by zero; negative totals still update
     * the text but not the bar.
     */
    private void updateProgress(long downloaded, long total) {
        if (progressBar != null && total != 0) {
            String progress = String.format("%s / %s", FileUtils.getReadableSize(getActivity(), downloaded),
                    FileUtils.getReadableSize(getActivity(), total));
            progressMessage.setText(progress);
            if (total > 0) {
                // The multiplication happens in long before dividing, so small fractions do not
                // truncate to zero; 512 of 2048 bytes gives 100 * 512 / 2048 = 25 percent.
                int percentageComplete = (int) ((100 * downloaded) / total);
                progressBar.setProgress(percentageComplete);
            }
        }
    }

    /**
     * A file already complete needs no cancel button or loading view; the menu is refreshed either
     * way.
     */
    private void onLoadStarted(Cancelable cancelable) {
        if (!isFileReady()) {
            bindCancelButton(cancelable);
        }
        invalidateMenu();
    }

    /**
     * The attachment's file once loaded, null before.
     */
    @Nullable
    protected File getDownloadedFile() {
        return downloadedFile;
    }

    /**
     * File and length are always set together so isFileReady compares matching values.
     */
    private void setDownloadedFile(File file, long contentLength) {
        this.downloadedFile = file;
        this.contentLength = contentLength;
    }

    /**
     * Binding the cancel button also switches the page to its loading view.
     */
    private void bindCancelButton(Cancelable cancelable) {
        ((Button) unknownFileContainer.findViewById(R.id.cancel_btn)).setOnClickListener(new CancelClickListener(cancelable));
        showLoading();
    }

    /**
     * With no application for the intent the user sees a message and the open button is replaced
     * by the unsupported-format note; a SecurityException only shows the message.
     */
    private void startViewer(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AbstractErrorReporter.getInstance(getContext())
                    .createBuilder().withMessageRes(R.string.application_unavailable_to_open_this_file).show();
            updateOpenVisibility(true);
        } catch (SecurityException ex) {
            AbstractErrorReporter.getInstance(getContext())
                    .createBuilder().withMessageRes(R.string.application_unavailable_to_open_this_file).show();
        }
    }

    /**
     * Animates a drawable's bounds from startRect to endRect, using RectEvaluator to blend the
     * four edges and ease in and out.
     */
    protected ObjectAnimator createBoundsAnimator(Drawable drawable, Rect startRect, Rect endRect, long duration) {
        ObjectAnimator boundsAnimator = ObjectAnimator.ofObject(drawable, new DrawableBoundsProperty(), new RectEvaluator(), startRect, endRect);
        boundsAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        boundsAnimator.setDuration(duration);
        return boundsAnimator;
    }

    @Override
    public boolean onBackPressed() {
        // When immersive mode hid the UI, the UI comes back first and the back action waits, so
        // the user sees controls return before the page closes.
        final ImmersiveEffectHost host = getImmersiveHost();
        final boolean isImmersiveRestored = host != null && !host.isImmersiveOn();
        if (isImmersiveRestored) {
            restoreImmersive();
        }

        if (shouldPlayCloseAnimation()) {
            runBackAction(isImmersiveRestored, new PlayCloseAnimationAction());
        } else {
            runBackAction(isImmersiveRestored, new FinishAction());
        }
        // Back is consumed in every case; this fragment finishes the activity itself.
        return true;
    }

    /**
     * The delayed action holds the fragment only weakly and is skipped if the fragment is gone or
     * detached after 150 ms.
     */
    private void runBackAction(boolean isImmersiveRestored, BackPressAction<AttachFragment> action) {
        if (isImmersiveRestored) {
            new Handler().postDelayed(new ActionWeakWrapper<>(this, action), 150);
        } else {
            action.perform(this);
        }
    }

    /**
     * The menu is re-enabled even when the host or its effect is missing; only the UI show call
     * needs them.
     */
    protected void restoreImmersive() {
        enableOptionsMenu();
        final ImmersiveEffectHost host = getImmersiveHost();
        if (null == host || null == host.getImmerseEffect()) {
            return;
        }
        host.getImmerseEffect().showUi(true);
    }

    /**
     * Builds the close animation once: repeated back presses only cancel the open animation again.
     * openAnimating is set so visibility changes now fade, and the toolbar hide requires the
     * attachment gallery activity as host. When the close ends the activity finishes if still
     * attached.
     */
    protected void playCloseAnimation() {
        closing = true;
        if (closeAnimatorSet == null) {
            openAnimating = true;
            prepareCloseAnimation();
            if (isAdded()) {
                ((AttachmentGalleryActivity) getActivity()).hideToolbar();
            }
            closeAnimatorSet = new AnimatorSet();
            closeAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isAdded()) {
                        getActivity().finish();
                    }
                }
            });
            closeAnimatorSet.addListener((Animator.AnimatorListener) getActivity());
            closeAnimatorSet.playTogether(createCloseAnimators(startRect, endRect));
            closeAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            closeAnimatorSet.setDuration(getCloseAnimationDuration());
            closeAnimatorSet.start();
        }
        // Cancelling the open animation marks it ended through its listener, so it does not build
        // content while the page is closing.
        if (openAnimatorSet != null) {
            openAnimatorSet.cancel();
            openAnimatorSet = null;
        }
    }

    /**
     * Returns 1 when no open animation ran, so the close runs for its full length.
     */
    protected float getOpenProgress() {
        return openInterpolator == null ? 1 : openInterpolator.getProgress();
    }

    protected abstract Rect computeEndRect();

    protected abstract int getLayoutResId();

    protected abstract void applyRect(Rect rect);

    protected abstract void showContent();

    protected abstract void showError();

    protected abstract void showLoading();

    protected abstract boolean canAnimateOpen();

    protected abstract int getDefaultBackgroundColor();

    /**
     * When no open animation was created, the stage is prepared here and the preview is placed at
     * its end rectangle so closing starts from the full-size position.
     */
    protected void prepareCloseAnimation() {
        setWindowBackground(Color.TRANSPARENT);
        if (openAnimatorSet == null) {
            getAttachContainer();
            applyRect(endRect);
        }
    }

    /**
     * Subclasses can override to change the open length; the close length is computed separately
     * in getCloseAnimationDuration.
     */
    protected long getAnimationDuration() {
        return ANIMATION_DURATION;
    }

    /**
     * Tells that there is no connection, through the given updater or the activity's.
     */
    private void showNoConnectionMessage(SnackbarUpdater updater) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The given updater wins, then the activity if it manages snackbars, otherwise the
        // reporter gets no updater.
        SnackbarUpdater target = updater != null ? updater
                : activity instanceof SnackbarUpdater ? (SnackbarUpdater) activity : null;
        AppReporter.getInstance(activity).createBuilder()
                .withSnackbarUpdater(target).withMessage(getString(R.string.no_connection_message))
                .asInfo().show();
    }

    /**
     * The permission is refused for good (the system no longer asks): the page shows it as denied.
     */
    private void onPermissionCannotBeRequested(Permission permission) {
        onPermissionDenied(permission);
    }

    /**
     * Shows any message as info, including success messages; a null or detached fragment shows
     * nothing.
     */
    private static void showSnackbarError(Fragment fragment, String errorText) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        final FragmentActivity activity = fragment.getActivity();
        AppReporter.getInstance(activity).createBuilder()
                .withSnackbarUpdater(activity instanceof SnackbarUpdater ? (SnackbarUpdater) activity : null).withMessage(errorText)
                .asInfo().show();
    }

    @Nullable
    public AttachAnimationListener getAnimationListener() {
        return animationListener;
    }

    @Override
    public void setAnimationListener(AttachAnimationListener listener) {
        this.animationListener = listener;
    }

    /**
     * Once a close animation exists, any call that would show views is ignored, while hiding still
     * works. During the open or close phases hidden views fade in; otherwise visibility changes at
     * once. Hidden views become INVISIBLE, keeping their layout space.
     */
    protected void setVisibleAnimated(boolean enabled, View... views) {
        if (views == null || views.length <= 0) {
            return;
        }
        if (closeAnimatorSet != null && enabled) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            if (enabled && openAnimating) {
                if (view.getVisibility() != View.VISIBLE) {
                    fadeIn(view);
                }
            } else {
                view.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Changes visibility with no fade and ignores the close-animation guard of setVisibleAnimated.
     */
    protected void setVisibilityImmediately(boolean visible, View... views) {
        for (View view : views) {
            if (null == view) {
                continue;
            }
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Fades from full alpha to zero over 200 ms and then marks the view INVISIBLE.
     */
    protected void fadeOut(final View view) {
        view.setAlpha(1);
        ViewPropertyAnimator animate = view.animate().alpha(0);
        animate.setDuration(200);
        animate.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                log.d("View.GONE onAnimationEnd   " + view.getId());
                view.setVisibility(View.INVISIBLE);
            }
        });
        animate.start();
    }

    /**
     * The view is made visible at zero alpha first so the 200 ms fade starts from fully
     * transparent.
     */
    private void fadeIn(final View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0);
        ViewPropertyAnimator animate = view.animate().alpha(1);
        animate.setDuration(200);
        animate.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                log.d("View.VISIBLE onAnimationEnd " + view.getId());
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        animate.start();
    }

    /**
     * Sanitizing keeps characters from the attachment name from producing an invalid path.
     */
    private static File buildTargetFile(File dir, AttachInformation attach) {
        String outFileName = FileUtils.sanitizeFileName(attach.getFullName());
        return new File(dir, outFileName);
    }

    private Intent buildShareIntent(File tempAttachFile) {
        AttachIntent intent = new AttachIntent(getContext());
        MailAppDependencies.analytics(getContext()).sharingProviderAction();
        return intent.createShareIntent(tempAttachFile);
    }

    /**
     * The type for the viewer intent is detected from the downloaded file itself.
     */
    private Intent buildOpenIntent(File file) {
        String extension = FileUtils.detectMimeType(file, false, null);
        return new AttachIntent(getContext(), extension).createViewIntent(file);
    }

    /**
     * Runs when the page becomes the one shown. The menu stays off during open or close
     * animations, and a page with a denied permission restores immersive UI so the prompt is
     * reachable.
     */
    public void onBecomeVisible() {
        if (!openAnimating && !closing) {
            enableOptionsMenu();
        }
        if (hasPermissionDenied() && isResumed()) {
            restoreImmersive();
        }
        updateTitle();

        // The visibility-driven strategy starts its download here; if permissions denied earlier
        // have since been granted in system settings, the denials are cleared and the load
        // retried.
        if (isVisible()) {
            getLoadStrategy().onVisible();
            if (areAllPermissionsGranted()) {
                permissions.clear();
                retryLoad();
            }
        }
    }

    /**
     * Sets the title from the attachment name only when the activity has none yet.
     */
    private void updateTitle() {
        if (attachHolder != null && getActivity() != null && TextUtils.isEmpty(getActivity().getTitle())) {
            getActivity().setTitle(attachHolder.getAttach().getFullName());
        }
    }

    /**
     * False when nothing was denied, so a page without denials never triggers a retry from here.
     */
    private boolean areAllPermissionsGranted() {
        return hasPermissionDenied() && IterableUtils.matchesAll(permissions, new Predicate<Permission>() {

            @Override
            public boolean evaluate(Permission permission) {
                return permission.isGranted(getContext());
            }
        });
    }

    /**
     * Content is built with no saved state, and openAnimating is cleared only afterwards so the
     * views shown during setup fade in.
     */
    protected void onOpenAnimationEnd() {
        log.d("bitmap. onAnimEnd");
        setupContent(null, getView());
        openAnimating = false;
    }

    protected AttachmentGalleryActivity.PreviewInfo getPreviewInfo() {
        return attachHolder.getPreviewInfo();
    }


    /**
     * The reverse animation needs the thumbnail position, a fresh page and no denied permission;
     * otherwise back simply finishes.
     */
    public boolean shouldPlayCloseAnimation() {
        return getPreviewInfo() != null
                && !fromSavedState
                && permissions.isEmpty();
    }

    protected void setAnimatingDrawable() {
        animatingView.setPreviewDrawable(getPreviewDrawable());
    }

    /**
     * Scales 200 ms by how far the open got: an open stopped halfway closes in 100 ms, and a
     * completed or absent open closes in 200 ms.
     */
    protected long getCloseAnimationDuration() {
        return (long) (200 * getOpenProgress());
    }

    /**
     * Fades the fake background from its current color back to transparent white, matching the
     * open fade in reverse.
     */
    protected List<Animator> createCloseAnimators(Rect startBounds, Rect endBounds) {
        ObjectAnimator backgroundAnim = createBackgroundAnimator(getCurrentBackgroundColor(), Color.argb(0, 255, 255, 255), getCloseAnimationDuration());
        return Arrays.asList(new Animator[]{backgroundAnim});
    }

    public AnimatingView getAnimatingView() {
        return animatingView;
    }


    public RelativeLayout getImageLayout() {
        return animatingImageLayout;
    }

    public RelativeLayout getFakeWindowBackground() {
        return fakeWindowBackground;
    }

    /**
     * Recomputes both rectangles after the animating view is resized and applies the end one so
     * the preview matches the new layout.
     */
    protected void onSizeChanged() {
        computeRects();
        applyRect(endRect);
    }

    @Override
    public ImmerseEffect produceImmerseEffect() {
        // Gallery pages ask for an effect whose UI stays shown.
        return ImmerseEffect.createAlwaysShownEffect();
    }

    @Nullable
    public ImmersiveEffectHost getImmersiveHost() {
        return immersiveHost;
    }

    /**
     * Empty hook; nothing in this class calls it.
     */
    public void onAnimationEnd() {
    }

    private class SaveToCloudClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            saveToCloud();
        }
    }

    public interface ImmersiveEffectHost {

        boolean isImmersiveOn();

        void refreshImmersive();

        @Nullable
        ImmerseEffect getImmerseEffect();
    }

    /**
     * Exposes a drawable's bounds as an animatable Rect property named "bounds"; setting it also
     * invalidates the drawable so the new bounds are redrawn.
     */
    private static class DrawableBoundsProperty extends Property {

        public Rect getBounds(Drawable d) {
            return d.getBounds();
        }

        public DrawableBoundsProperty() {
            super(Rect.class, "bounds");
        }

        @Override
        public Object get(Object object) {
            return getBounds((Drawable) object);
        }

        @Override
        public void set(Object object, Object value) {
            setBounds((Drawable) object, (Rect) value);
        }

        public void setBounds(Drawable d, Rect r) {
            d.setBounds(r);
            d.invalidateSelf();
        }
    }

    /**
     * Interpolates each edge linearly and rounds to whole pixels: left 0 to 100 at fraction 0.25
     * gives 25, and a new Rect is returned for each frame.
     */
    protected static class RectEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction, (Rect) startValue, (Rect) endValue);
        }

        public Rect interpolate(float fraction, Rect startRect, Rect endRect) {
            int left = Math.round(startRect.left + (endRect.left - startRect.left) * fraction);
            int top = Math.round(startRect.top + (endRect.top - startRect.top) * fraction);
            int right = Math.round(startRect.right + (endRect.right - startRect.right) * fraction);
            int bottom = Math.round(startRect.bottom + (endRect.bottom - startRect.bottom) * fraction);
            return new Rect(left, top, right, bottom);
        }
    }

    /**
     * A linear interpolator that remembers the last input fraction, giving the open animation's
     * progress to getCloseAnimationDuration.
     */
    private static class OpenAnimationInterpolator extends LinearInterpolator {

        private float progress;

        @Override
        public float getInterpolation(float input) {
            progress = input;
            return super.getInterpolation(input);
        }

        public float getProgress() {
            return progress;
        }
    }

    /**
     * Used at creation only to run the permission check; when access succeeds it completes at once
     * with no further action.
     */
    private static class CheckPermissionAndNotifyEvent extends BaseCheckPermissionAndNotifyEvent<EmptyCallHandler> {

        protected CheckPermissionAndNotifyEvent(AttachFragment owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
            super.access(callBackHolder);
            onEventComplete();
        }

        @Override
        protected EmptyCallHandler getCallHandler(AttachFragment callHandler) {
            return new EmptyCallHandler();
        }
    }

    /**
     * On denial the owner, if still present, spreads the real permission state to all gallery
     * pages through notifyPermissionGranted.
     */
    private static abstract class BaseCheckPermissionAndNotifyEvent<C> extends WriteExternalStoragePermissionCheckEvent<AttachFragment, C> {

        protected BaseCheckPermissionAndNotifyEvent(AttachFragment owner) {
            super(owner);
        }

        @Override
        public void onPermissionDenied(AccessCallBack callBack, List<Permission> permissions) {
            AttachFragment fragment = getOwner();
            if (fragment != null) {
                fragment.notifyPermissionGranted(Permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * Shares the file after the write-storage check passes.
     */
    public static class ShareAttachEvent extends WriteExternalStoragePermissionCheckEvent<AttachFragment, EmptyCallHandler> {

        private static final long serialVersionUID = -7996211981407718899L;

        public ShareAttachEvent(AttachFragment owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
            super.access(callBackHolder);
            getOwnerOrThrow().shareAttach();
            onEventComplete();
        }

        @Override
        protected EmptyCallHandler getCallHandler(AttachFragment callHandler) {
            return new EmptyCallHandler();
        }
    }

    /**
     * Opens the file through a chooser after the storage check; used by the toolbar action.
     */
    protected static class OpenAttachWithChoiceEvent extends WriteExternalStoragePermissionCheckEvent<AttachFragment, EmptyCallHandler> {
        private static final long serialVersionUID = 4794063828358700142L;

        protected OpenAttachWithChoiceEvent(AttachFragment owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
            super.access(callBackHolder);
            getOwnerOrThrow().openAttach(true);
            onEventComplete();
        }

        @Override
        protected EmptyCallHandler getCallHandler(AttachFragment callHandler) {
            return new EmptyCallHandler();
        }
    }

    /**
     * Opens the file straight with the default viewer after the storage check; used by the card's
     * open button.
     */
    public static class OpenAttachEvent extends WriteExternalStoragePermissionCheckEvent<AttachFragment, EmptyCallHandler> {

        private static final long serialVersionUID = 3188967210413881025L;

        public OpenAttachEvent(AttachFragment owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
            super.access(callBackHolder);
            getOwnerOrThrow().openAttach(false);
            onEventComplete();
        }

        @Override
        protected EmptyCallHandler getCallHandler(AttachFragment callHandler) {
            return new EmptyCallHandler();
        }
    }

    /**
     * Moves the downloaded file to the destination; success names the saved path and errors name
     * the target directory.
     */
    private static class CopyAttachEvent extends WriteExternalStoragePermissionCheckEvent<AttachFragment, DataManager.MoveAttachListener> {

        private static final long serialVersionUID = -3213112158164842131L;

        private final File mTargetDir;
        private final File mSource;
        private final File mDest;

        CopyAttachEvent(AttachFragment owner, File targetDir, File source, File dest) {
            super(owner);
            mTargetDir = targetDir;
            mSource = source;
            mDest = dest;
        }

        @Override
        public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
            super.access(callBackHolder);
            // Completion is marked right after the move is started; its outcome arrives later
            // through the listener from getCallHandler.
            getDataManagerOrThrow().moveAttach(mDest, mSource, this);
            onEventComplete();
        }

        @Override
        protected DataManager.MoveAttachListener getCallHandler(final AttachFragment owner) {
            return new DataManager.MoveAttachListener() {
                @Override
                public void onSuccess(File savedFile) {
                    String messageText = owner.getString(R.string.file_saved_in_folder, savedFile.getAbsolutePath());
                    showSnackbarError(owner, messageText);
                }

                @Override
                public void onError() {
                    String errorText = owner.getString(R.string.error_file_loading, mTargetDir.getAbsolutePath());
                    showSnackbarError(owner, errorText);
                }
            };
        }
    }

    /**
     * Copies the file into Downloads through the data manager when scoped storage is on.
     */
    private static class CopyAttachToDownloadsEvent extends WriteExternalStoragePermissionCheckEvent<AttachFragment, DataManager.OnCompleteStatusListener> {

        private final File mSource;
        private final AttachInformation mAttachInfo;

        CopyAttachToDownloadsEvent(AttachFragment owner, File source, AttachInformation info) {
            super(owner);
            mSource = source;
            mAttachInfo = info;
        }

        @Override
        public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
            super.access(callBackHolder);
            getDataManagerOrThrow().saveAttachToDownloads(mSource, mAttachInfo, this);
            onEventComplete();
        }

        @Override
        protected DataManager.OnCompleteStatusListener getCallHandler(final AttachFragment owner) {
            return new DataManager.OnCompleteStatusListener() {

                @Override
                public void onSuccess() {
                    showSnackbarError(owner, owner.getString(R.string.file_saved_to_downloads));
                }

                @Override
                public void onError() {
                    showSnackbarError(owner, owner.getString(R.string.error_file_saving));
                }
            };
        }
    }

    /**
     * Copies the file to a content URI the user chose in the file browser.
     */
    private static class CopyAttachToUriEvent extends WriteExternalStoragePermissionCheckEvent<AttachFragment, DataManager.OnCompleteStatusListener> {

        private final File mSource;
        private final Uri mDestUri;
        private final AttachInformation mAttachInfo;

        CopyAttachToUriEvent(AttachFragment owner, File source, Uri destUri, AttachInformation info) {
            super(owner);
            mSource = source;
            mDestUri = destUri;
            mAttachInfo = info;
        }

        @Override
        public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
            super.access(callBackHolder);
            getDataManagerOrThrow().moveAttachToUri(mDestUri, mSource, mAttachInfo, this);
            onEventComplete();
        }

        @Override
        protected DataManager.OnCompleteStatusListener getCallHandler(final AttachFragment owner) {
            return new DataManager.OnCompleteStatusListener() {

                @Override
                public void onSuccess() {
                    showSnackbarError(owner, owner.getString(R.string.file_saved_successfully));
                }

                @Override
                public void onError() {
                    showSnackbarError(owner, owner.getString(R.string.error_file_saving));
                }
            };
        }
    }

    /**
     * Opens the save-as browser once the storage check passes.
     */
    public static class SaveAsAttachEvent extends WriteExternalStoragePermissionCheckEvent<AttachFragment, EmptyCallHandler> {

        private static final long serialVersionUID = -1424307030847684984L;

        public SaveAsAttachEvent(AttachFragment owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
            super.access(callBackHolder);
            getOwnerOrThrow().saveAs();
            onEventComplete();
        }

        @Override
        protected EmptyCallHandler getCallHandler(AttachFragment callHandler) {
            return new EmptyCallHandler();
        }
    }

    /**
     * Starts the download of this single attachment and reports its progress, results and cancel
     * handle to whichever fragment instance owns it.
     */
    private static class LoadAttachEvent extends BaseCheckPermissionAndNotifyEvent<DataManager.LoadAttachListener> {

        private static final long serialVersionUID = 939329304102791265L;
        /**
         * The cancel handle is transient, so it is not serialized with the event.
         */
        private transient Cancelable cancelable;
        /**
         * A null value counts as not created; see isCommandCreated.
         */
        private Boolean mIsCommandCreated;

        private final AttachInformation mAttach;
        private final String mMailId;
        private final String mFrom;
        private final ProgressHandler mProgressHandler;

        protected LoadAttachEvent(AttachFragment owner, String mailId, AttachInformation attach, String from) {
            super(owner);
            mAttach = attach;
            mMailId = mailId;
            mFrom = from;
            mProgressHandler = new ProgressHandler(owner);
        }

        @Override
        public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
            super.access(callBackHolder);
            // The download starts first so notifyFragment finds the command created and can hand
            // over the cancel handle.
            cancelable = startLoad(callBackHolder, getDataManagerOrThrow());
            notifyFragment(getOwnerOrThrow());
            getOwnerOrThrow().onLoadStarted(cancelable);
        }

        @Override
        protected DataManager.LoadAttachListener getCallHandler(final AttachFragment owner) {
            return new DataManager.LoadAttachListener() {
                @Override
                public void onSuccess(Map<String, AttachRequest.Result> result) {
                    owner.onLoadResults(result);
                }

                @Override
                public void onAttachNotFound() {
                    owner.finishWithDeleted();
                }

                @Override
                public void onError() {
                    owner.handleLoadFailure();
                }
            };
        }

        /**
         * Same routing as the base class: the owner spreads the real permission state to all
         * gallery pages.
         */
        @Override
        public void onPermissionDenied(AccessCallBack callBack, List<Permission> permissions) {
            AttachFragment fragment = getOwner();
            if (fragment != null) {
                fragment.notifyPermissionGranted(Permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        @Override
        public void onDetach() {
            super.onDetach();
            mProgressHandler.onDetach();
        }

        /**
         * After the owner is recreated, progress updates are redirected to the new instance and it
         * receives the cancel listener again.
         */
        @Override
        public void onAttach(AttachFragment fragment) {
            super.onAttach(fragment);
            mProgressHandler.onAttach(fragment);
            notifyFragment(fragment);
        }

        /**
         * Downloads a one-element list of this attachment with this event as the listener, then
         * records that the command exists.
         */
        private Cancelable startLoad(AccessCallBackHolder callBackHolder, CommonDataManager manager) throws AccessibilityException {
            Cancelable cancelable = manager.downloadAttaches(Collections.singletonList(mAttach), mFrom, mMailId, null, mProgressHandler, this);
            setCommandCreated(true);
            return cancelable;
        }

        private boolean isCommandCreated() {
            return mIsCommandCreated != null && mIsCommandCreated;
        }

        private void setCommandCreated(boolean isCommandCreated) {
            mIsCommandCreated = isCommandCreated;
        }

        private void notifyFragment(AttachFragment owner) {
            if (isCommandCreated()) {
                owner.createCancelListener(cancelable);
            }
        }

        /**
         * Returning false reports that this event was not cancelled.
         */
        @Override
        public boolean onCancelled() {
            return false;
        }
    }

    /**
     * Cancelling shows the error view first, so the retry button is available as soon as the
     * download stops.
     */
    private class CancelClickListener implements View.OnClickListener {

        private final Cancelable cancelable;

        public CancelClickListener(Cancelable cancelable) {
            this.cancelable = cancelable;
        }

        @Override
        public void onClick(View v) {
            showError();
            cancelable.cancel();
        }
    }

    /**
     * Forwards download byte counts to the owning fragment's progress bar and text.
     */
    @LogConfig(logLevel = Level.D, logTag = "ProgressHandler")
    private static class ProgressHandler extends ProgressDetachable<AttachFragment, AttachesDownloadCmd.ProgressHolder> {

        private static final long serialVersionUID = 6840020622746984536L;
        private static final transient Log log = Log.getLog(ProgressHandler.class);

        public ProgressHandler(AttachFragment owner) {
            super(owner);
        }

        @Override
        protected void onProgressUpdate(AttachesDownloadCmd.ProgressHolder progress) {
            AttachFragment owner = getProgressTarget();
            owner.updateProgress(progress.getDownloadedBytes(), progress.getTotalBytes());
        }
    }

    /**
     * Controls when the single load event is sent and stops duplicates with the loaded flag.
     */
    protected static abstract class LoadAttachStrategy {

        private AttachFragment fragment;
        protected boolean loaded = false;

        public LoadAttachStrategy(AttachFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Called after creation
         */
        public abstract void onCreate();

        /**
         * Called when view visible for user
         */
        public abstract void onVisible();

        /**
         * Clears the flag so load sends a new event even after a previous one was created.
         */
        public void restart() {
            loaded = false;
            load();
        }

        /**
         * The flag is set from whether the event created its download command during process; if
         * it did not, a later call sends a fresh event.
         */
        protected void load() {
            if (!loaded) {
                LoadAttachEvent loadAttachEvent = new LoadAttachEvent(getFragment(), getFragment().mailId, getFragment().getAttach(), getFragment().mailFrom);
                getFragment().getAccessProcessor().process(loadAttachEvent);
                loaded = loadAttachEvent.isCommandCreated();
            }
        }

        protected AttachFragment getFragment() {
            return fragment;
        }
    }

    /**
     * Waits for the page to become visible before downloading, saving work for pages built in
     * advance.
     */
    private static class LoadOnLowPerformanceDevice extends LoadAttachStrategy {

        public LoadOnLowPerformanceDevice(AttachFragment fragment) {
            super(fragment);
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onVisible() {
            log.d("Loading attach onVisibleState " + getFragment().getAttach().getFullName());
            load();
        }
    }

    /**
     * Starts downloading as soon as the page is created, so adjacent pages load in advance.
     */
    private static class LoadOnHighPerformanceDevice extends LoadAttachStrategy {

        public LoadOnHighPerformanceDevice(AttachFragment fragment) {
            super(fragment);
        }

        @Override
        public void onCreate() {
            log.d("Loading attach onCreating" + getFragment().getAttach().getFullName());
            load();
        }

        @Override
        public void onVisible() {
        }

    }

    /**
     * Asks again only for the permissions recorded as denied; the answer returns to
     * onRequestPermissionsResult under the load request code.
     */
    private class RequestPermissionListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!permissions.isEmpty()) {
                requestPermissions(Permission.permissionsToNames(getContext(), new ArrayList<>(permissions)), RequestCode.LOAD_ATTACH_PERMISSION.id());
            }
        }
    }

    private class OpenClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            getAccessProcessor().process(new OpenAttachEvent(AttachFragment.this));
        }
    }

    private class RetryLoadListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            retryLoad();
        }
    }

    /**
     * Back action for pages that can animate closed.
     */
    private static class PlayCloseAnimationAction implements BackPressAction<AttachFragment> {
        @Override
        public void perform(AttachFragment fragment) {
            fragment.playCloseAnimation();
        }
    }

    /**
     * Back action for pages without a close animation; it finishes the hosting activity at once.
     */
    private static class FinishAction implements BackPressAction<AttachFragment> {
        @Override
        public void perform(AttachFragment fragment) {
            fragment.getActivity().finish();
        }
    }

    private interface BackPressAction<T> {
        void perform(T fragment);
    }

    /**
     * Runs a back action later without keeping the fragment alive, and skips it once the fragment
     * is collected or detached.
     */
    private static class ActionWeakWrapper<T extends Fragment> implements Runnable {

        private final WeakReference<T> mReference;
        private final BackPressAction<T> mAction;

        private ActionWeakWrapper(T fragment, BackPressAction<T> action) {
            mReference = new WeakReference<T>(fragment);
            mAction = action;
        }

        @Override
        public void run() {
            T fragment = mReference.get();
            if (fragment != null && fragment.isAdded()) {
                mAction.perform(fragment);
            }
        }
    }


}
