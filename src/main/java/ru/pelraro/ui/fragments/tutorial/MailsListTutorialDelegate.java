/*
 * Runs the in-list tutorials of the mails screen on behalf of MailsFragment. One is a
 * quick-actions swipe hint on the second visible row. The other is an edit-mode hint, shown either
 * as a pulsing circle over the first row's avatar or as a slide handed to the
 * EditModeTutorialListener. A MailsTutorialPresenter created in restoreState decides when
 * tutorials start and stop, and calls back into this class as its View. setEditModeResolver should
 * come before restoreState so the presenter receives the edit-mode provider, and restoreState must
 * come before saveState, detachAdapterObserver or updateTutorialState, which use the presenter.
 * State lives in view fields: a non-null pulsarView means the list tutorial is active, and a
 * non-null quickActionsTutorialView means the swipe hint exists.
 */
package ru.pelraro.ui.fragments.tutorial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.ui.EditModeTutorialListener;
import ru.pelraro.ui.EditModeTutorialResolver;
import ru.pelraro.ui.NavDrawerResolver;
import ru.pelraro.ui.fragments.MailList;
import ru.pelraro.ui.fragments.mailbox.MailsDecoration;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;
import ru.pelraro.ui.fragments.mailbox.PresenterFactory;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarCircleView;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionView;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsTutorialView;
import ru.pelraro.utils.Locator;

public class MailsListTutorialDelegate implements MailsTutorialPresenter.View, QuickActionsTutorialProvider, EditModeTutorialProvider {

    private final MailsFragment fragment;
    private final TutorialManager tutorialManager;
    /**
     * Non-null while the swipe hint exists, including during its fade-out. Its parent view is the
     * row that hosts it.
     */
    private QuickActionsTutorialView quickActionsTutorialView;
    /**
     * The pulsing circle of the list tutorial. Its parent is the host row, and whether it is null
     * answers isListTutorialActive.
     */
    private PulsarCircleView pulsarView;
    private MailsAdapterObserver adapterObserver;
    private EditModeTutorialProvider editModeProvider;
    private EditModeTutorialListener editModeListener;
    private MailsTutorialPresenter presenter;
    private MailsDecoration decoration;
    private RecyclerViewOnScrollPositionDetector scrollPositionDetector;
    private BaseMailMessagesAdapter<?, ?> itemsProvider;
    /**
     * Threshold listener for the swipe hint. When the first visible position exceeds 1, the hinted
     * second row has scrolled off the top and the hint is detached. For example, a first visible
     * position of 2 is greater than 1, so the hint is removed.
     */
    private final RecyclerDetectPositionListener positionListener = new RecyclerDetectPositionListener() {
        @Override
        public void onPositionPassed() {
            hideQuickActionsTutorialView();
        }

        @Override
        public int getPosition() {
            return 1;
        }
    };
    /**
     * Local switch flipped by disableTutorial and enableTutorial and read only by
     * updateTutorialState.
     */
    private boolean tutorialEnabled = true;
    /**
     * Restored from saved state; when true, the quick-actions shown analytics event is skipped.
     */
    private boolean orientationChanged = false;
    /**
     * True between binding a row that shows the swipe hint and the next unbind. It gates the swipe
     * and quick-action analytics.
     */
    private boolean swipeTutorialShown = false;
    /**
     * Set by the first edit-mode tutorial shown and persisted across recreation. It limits the
     * shown analytics to one report and gates the ready callback.
     */
    private boolean editModeTutorialShown = false;

    /**
     * Answers isEditModeTutorialActive. The show methods set it false. onEditModeTutorialReady,
     * hideListTutorial and setListTutorialActive can set it true.
     */
    private boolean tutorialActive;

    public MailsListTutorialDelegate(MailsFragment fragment) {
        this.fragment = fragment;
        this.tutorialManager = TutorialManager.from(this.fragment.getContext());
    }

    /**
     * What lists the rows of the mails list: the messages controller's adapter, set each time a
     * controller is attached.
     */
    public void setItemsProvider(BaseMailMessagesAdapter<?, ?> itemsProvider) {
        this.itemsProvider = itemsProvider;
    }

    public void setEditModeResolver(EditModeTutorialResolver editModeResolver){
        // Cleared again by releaseEditModeListeners; while the listener is null, the slide and
        // ready callbacks do nothing.
        editModeProvider = editModeResolver.getTutorialProvider();
        editModeListener = editModeResolver.getTutorialListener();
    }

    public void restoreState(Bundle inState) {
        // A new presenter is created on every restore, whether or not there is saved state.
        presenter = createPresenter();
        if (inState != null) {
            orientationChanged = inState.getBoolean("was_changed_screen_orientation");
            editModeTutorialShown = inState.getBoolean("was_tutorial_edit_mode_shown");
        }
    }

    public void attachAdapterObserver(View rootView, Bundle inState) {
        adapterObserver = new MailsAdapterObserver(this, this, this);
        // The observer holds this delegate only through weak references, so registering it on the
        // adapter does not keep the delegate alive.
        getRecyclerView().getAdapter().registerAdapterDataObserver(adapterObserver);
    }

    public void saveState(Bundle outState) {
        presenter.saveState(outState);
        // Stored as true unconditionally, so every recreated instance counts as reoriented and
        // skips the quick-actions shown event.
        outState.putBoolean("was_changed_screen_orientation", true);
        outState.putBoolean("was_tutorial_edit_mode_shown", editModeTutorialShown);
    }

    public void disableTutorial() {
        tutorialEnabled = false;
    }

    public void enableTutorial() {
        tutorialEnabled = true;
    }

    public void detachAdapterObserver() {
        adapterObserver = null;
        // Releases the presenter, so restoreState must run again before the presenter is used.
        presenter.release();
    }

    public void releaseEditModeListeners(){
        editModeProvider = null;
        editModeListener = null;
    }

    @Override
    public boolean isEditModeTutorialActive() {
        return tutorialActive;
    }

    @Override
    public void showEditModeTutorial(TutorialManager.EditModeTutorialType type){
        switch (type) {
            case LIST:
                showListTutorial();
                break;
            case SLIDE:
                showSlideEditModeTutorial();
                break;
        }
        // Sent even if the show step found no suitable row; sendEditModeShownAnalytics reports
        // only the first show.
        sendEditModeShownAnalytics(type);
    }

    @Override
    public void hideEditModeTutorial(TutorialManager.EditModeTutorialType type){
        switch (type) {
            case LIST:
                // Hiding the LIST variant refreshes the circle rather than removing it. Removal
                // goes through hideListTutorial or closeListTutorial.
                refreshListTutorial();
                break;
            case SLIDE:
                hideSlideEditModeTutorial();
                break;
        }
    }

    public void showSlideEditModeTutorial(){
        if (editModeListener != null) {
            AvatarParams avatarParams = buildAvatarParams();
            // Cleared before the avatar check, so even a show that finds no row leaves the
            // tutorial marked inactive.
            tutorialActive = false;
            // Null params mean the first row is not a fully visible, tagged QuickActionView with a
            // checkbox or icon, so nothing is shown.
            if (avatarParams != null) {
                notifyActivityTutorialStarted();
                editModeListener.showSlideTutorial(avatarParams);

            }
        }
    }

    public void hideSlideEditModeTutorial(){
        if (editModeListener != null) {
            AvatarParams avatarParams = buildAvatarParams();
            if (avatarParams != null) {
                editModeListener.hideSlideTutorial(avatarParams);
            }
        }
    }

    @Override
    public void onEditModeTutorialReady(){
        // Readiness is forwarded only after an edit-mode tutorial has been shown at least once.
        if (editModeListener != null && editModeTutorialShown) {
            tutorialActive = true;
            editModeListener.onTutorialReady();
        }

    }

    public void setDecoration(MailsDecoration decoration) {
        this.decoration = decoration;
        // List layout callbacks are routed to the decoration. The cast requires the fragment's
        // RecyclerView to be a MailList.
        RecyclerView recyclerView = getRecyclerView();
        ((MailList) recyclerView).setLayoutListener(this.decoration.createLayoutListener(recyclerView));
    }

    public void showListTutorial() {
        // Requires adapter position 0 to be completely visible and tagged for the tutorial;
        // otherwise nothing happens at all.
        QuickActionView quickActionView = findFirstQuickActionView(0);
        if (quickActionView != null && quickActionView.getTag(R.id.tutorial_tag_key) != null) {
            notifyActivityTutorialStarted();
            AvatarParams avatarParams = buildAvatarParamsFor(quickActionView);
            // Without a decoration, the drawer has already been notified, but no circle is added.
            if (decoration != null) {
                // Any earlier circle is stopped and detached first, so at most one circle exists
                // across rows.
                if (pulsarView != null) {
                    pulsarView.setPulsing(false);
                    ((ViewGroup) pulsarView.getParent()).removeView(pulsarView);
                }
                pulsarView = new PulsarCircleView(fragment.getContext());
                quickActionView.setTutorialListener(this);
                quickActionView.addView(pulsarView);
                // The circle's geometry comes from the avatar point computed relative to the
                // RecyclerView.
                pulsarView.setParams(tutorialManager.getPulsarParams(avatarParams));
                quickActionView.invalidate();
                decoration.setTutorialProvider(this);
                tutorialActive = false;
            }
        }
    }

    @Override
    public void refreshListTutorial() {
        // While tutorialActive is true, the circle is always rebuilt. Otherwise it is rebuilt only
        // when the row's actions are closed, and it just resumes pulsing when they are open.
        if (tutorialActive) {
            showListTutorial();
            return;
        }

        QuickActionView quickActionView = findFirstQuickActionView(0);
        if (quickActionView != null && quickActionView.getTag(R.id.tutorial_tag_key) != null) {
            if (!quickActionView.isActionsShown()) {
                showListTutorial();
            } else {
                setPulsing(true);
            }
        }
    }

    @Override
    public void hideListTutorial() {
        // Returns early only when tutorialActive is already true and no edit-mode tutorial has
        // been shown. In every other case it proceeds and sets tutorialActive.
        if (tutorialActive && !editModeTutorialShown) {
            return;
        }
        tutorialActive = true;
        final QuickActionView hostView;
        if (decoration != null) {
            decoration.hideTutorial();
        }
        if ((hostView = getPulsarHostView()) != null && pulsarView != null) {
            hostView.setTutorialListener((MailsTutorialPresenter.View) null);
            // The fading circle is captured so that a newer circle created during the 100 ms fade
            // is neither removed nor nulled by this callback.
            final PulsarCircleView fadingView = pulsarView;
            fadingView.animate()
                    .setDuration(100)
                    .alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            hostView.removeView(fadingView);
                            if (pulsarView == fadingView) {
                                pulsarView = null;
                            }
                        }
                    });
        }
    }

    @Override
    public void closeListTutorial(final boolean sendCloseAnalytics) {
        final QuickActionView hostView;
        if (decoration != null){
            decoration.hideTutorial();
        }
        // If no circle is attached, nothing fades and the manager's pending flag is not cleared.
        // Otherwise the end callback removes whatever pulsarView holds at that moment.
        if ((hostView = getPulsarHostView()) != null && pulsarView != null) {
            hostView.setTutorialListener((MailsTutorialPresenter.View) null);
            pulsarView.animate()
                    .setDuration(100)
                    .alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            hostView.removeView(pulsarView);
                            pulsarView = null;
                            tutorialManager.setEditModeTutorialPending(false); // завершен тутор
                            if (sendCloseAnalytics){
                                sendEditModeCloseAnalytics();
                            }
                        }
                    });
        }
    }

    public void setPulsing(boolean pulsing) {
        if (pulsarView != null) {
            pulsarView.setPulsing(pulsing);
        }
    }

    @Override
    public void showQuickActionsTutorial(TutorialDesignType tutorialDesignType) {
        // Targets the second visible row, at first visible position plus 1, the same row the
        // scroll threshold watches.
        QuickActionView currentQuickActionView = getQuickActionViewAt(1);
        if (currentQuickActionView != null) {
            // A row that already shows the hint only clears the pending flag.
            if (currentQuickActionView.isTutorialShown()) {
                tutorialManager.setQuickActionsTutorialPending(false);
                return;
            }
            // Detaching nulls quickActionsTutorialView, so the check below inflates a fresh hint
            // view when an old one was attached to a row.
            hideQuickActionsTutorialView();
            scrollPositionDetector = new RecyclerViewOnScrollPositionDetector(positionListener);
            getRecyclerView().addOnScrollListener(scrollPositionDetector);
            notifyActivityTutorialStarted();
            // The design type and listener are set only on a freshly inflated view; an existing
            // unattached view keeps its own.
            if (!isQuickActionsTutorialShown()) {
                quickActionsTutorialView = createQuickActionsTutorialView();
                quickActionsTutorialView.setDesignType(tutorialDesignType);
                quickActionsTutorialView.setListener(this);
            }
            currentQuickActionView.setTutorialListener(this);
            currentQuickActionView.prepareTutorial();
            currentQuickActionView.addView(quickActionsTutorialView);
            tutorialManager.setQuickActionsTutorialPending(false);
            // Skipped after any recreation, because saveState always stores true for this flag.
            if (!orientationChanged){
                MailAppDependencies.analytics(getContext()).onQuickActionsTutorialShown();
            }
        }
    }

    @Override
    public void refreshQuickActionsTutorial() {
        QuickActionView currentQuickActionView = getQuickActionViewAt(1);
        // The design type is read before detaching, because detaching nulls the view that holds
        // it; the hint is then rebuilt on the current second row.
        if (currentQuickActionView != null && !currentQuickActionView.isTutorialShown()) {
            QuickActionView qaView = getCurrentQuickActionView();
            if (qaView != null) {
                TutorialDesignType tutorialType = quickActionsTutorialView.getDesignType();
                detachQuickActionsTutorial(qaView);
                showQuickActionsTutorial(tutorialType);
            }
        }
    }

    @Override
    public void hideQuickActionsTutorial() {
        // Unlike detachQuickActionsTutorial, this fades the hint over 100 ms and leaves the row's
        // tutorial state as it was.
        getRecyclerView().removeOnScrollListener(scrollPositionDetector);
        final QuickActionView qaView = getCurrentQuickActionView();
        if (qaView != null) {
            qaView.setTutorialListener((MailsTutorialPresenter.View) null);
            quickActionsTutorialView.stopAnimation();
            quickActionsTutorialView.animate()
                    .setDuration(100)
                    .alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            qaView.removeView(quickActionsTutorialView);
                            quickActionsTutorialView = null;
                        }
                    });
        }
    }

    private void hideQuickActionsTutorialView() {
        final QuickActionView quickActionsHostView = getCurrentQuickActionView();
        if (quickActionsHostView != null) {
            detachQuickActionsTutorial(quickActionsHostView);
        }
    }

    private void detachQuickActionsTutorial(QuickActionView quickActionsHostView) {
        getRecyclerView().removeOnScrollListener(scrollPositionDetector);
        quickActionsHostView.setTutorialListener((MailsTutorialPresenter.View) null);
        quickActionsTutorialView.stopAnimation();
        // Resetting the row and clearing its shown flag lets a later showQuickActionsTutorial
        // treat the row as fresh.
        quickActionsHostView.resetTutorial();
        quickActionsHostView.removeView(quickActionsTutorialView);
        quickActionsTutorialView = null;
        quickActionsHostView.setTutorialShown(false);
    }

    @Override
    public boolean isQuickActionsTutorialShown() {
        return quickActionsTutorialView != null;
    }

    public void updateTutorialState() {
        // More than two items are required: 3 items give true, 2 give false.
        final boolean hasItems = getListItemCount() > 0x2 ? true : false;
        final boolean tutorialEnabledActual = tutorialManager.isTutorialEnabled();
        // Starts only when the manager reports tutorials enabled, the local switch is off
        // (disableTutorial was called last), and hasItems holds.
        boolean enableTutorial = tutorialEnabledActual && !tutorialEnabled && hasItems;
        if (enableTutorial) {
            presenter.startTutorial();
            if (isListTutorialActive()){
                refreshListTutorial();
                // Pulsing runs only when the list is scrolled to the very top, where the vertical
                // offset is 0.
                setPulsing(getRecyclerView().computeVerticalScrollOffset() == 0 ? true : false);
            }
        } else if (tutorialManager.isTutorialInProgress() && (!hasItems || !tutorialEnabledActual)) {
            presenter.stopTutorial();
        }
    }

    public void onQuickActionBound(QuickActionsAdapter.QaHolder holder) {
        // Binding a row that shows the hint marks the swipe hint as seen, enabling quick-action
        // analytics until the next unbind.
        if (holder.itemView instanceof QuickActionView &&
                ((QuickActionView) holder.itemView).isTutorialShown()) {
            swipeTutorialShown = true;
            MailAppDependencies.analytics(getContext()).onShowSwipeQuickActionViewWithTutorial();
        }
    }

    public void onQuickActionUnbound() {
        // Only the first unbind after a hinted bind reports the hide event.
        if (swipeTutorialShown) {
            swipeTutorialShown = false;
            MailAppDependencies.analytics(getContext()).onHideSwipeQuickActionViewWithTutorial();
        }
    }

    public void setListTutorialActive(boolean active) {
        tutorialActive = active;
    }

    /**
     * A quick action was performed on a row; reported as onQuickActionAnalytics reports it.
     */
    public void onQuickActionPerformed(String operationName) {
        onQuickActionAnalytics(operationName);
    }

    public void onQuickActionAnalytics(String quickActionName) {
        // Events are sent only while a hinted row is bound.
        if (swipeTutorialShown) {
            MailAppDependencies.analytics(getContext()).sendQuickActionAnalyticEvent(quickActionName);
        }
    }

    private void sendEditModeShownAnalytics(TutorialManager.EditModeTutorialType type){
        // Only the first show is reported, and saveState persists the flag so a recreated delegate
        // does not report again.
        if (!editModeTutorialShown){
            editModeTutorialShown = true;
            switch (type) {
                case LIST:
                    MailAppDependencies.analytics(getContext()).onEditModeTutorialListShown();
                    break;
                case SLIDE:
                    MailAppDependencies.analytics(getContext()).onEditModeTutorialSlideShown();
                    break;
            }
        }
    }

    public void sendEditModeCloseAnalytics(){
        MailAppDependencies.analytics(getContext()).sendEditModeAnalyticEvent("Close");
    }

    private int getListItemCount() {
        // Prefers the adapter set through setItemsProvider and falls back to the fragment's
        // messages adapter.
        if (itemsProvider != null) {
            return itemsProvider.getItemCount();
        }
        return fragment.getMessagesAdapter().getItemCount();
    }

    private Context getContext() {
        return fragment.getContext();
    }

    private QuickActionView getCurrentQuickActionView() {
        // The host row is found as the hint's parent instead of being stored separately.
        return isQuickActionsTutorialShown() ? (QuickActionView) quickActionsTutorialView.getParent() : null;
    }

    private QuickActionView getPulsarHostView() {
        // Likewise, the circle's host row is its parent, or null when no circle exists.
        return isListTutorialActive() ? (QuickActionView) pulsarView.getParent() : null;
    }

    private RecyclerView getRecyclerView() {
        return fragment.getRecyclerView();
    }

    private MailsTutorialPresenter createPresenter() {
        return Locator.from(fragment.getContext())
                .locate(PresenterFactory.class)
                .createMailsTutorialPresenter(this, editModeProvider, this);
    }

    private QuickActionsTutorialView createQuickActionsTutorialView() {
        return QuickActionsTutorialView.inflate(LayoutInflater.from(fragment.getContext()));
    }

    public AvatarParams buildAvatarParams(){
        final AvatarsSize avatarsSize = BaseSettingsActivity.isBigAvatarsEnabled(fragment.getContext()) ?
                AvatarsSize.LARGE : AvatarsSize.SMALL;

        final QuickActionView quickActionView = findFirstQuickActionView(0);
        if (quickActionView == null) {
            return null;
        }

        // Only rows tagged with tutorial_tag_key can host the edit-mode tutorial.
        if (quickActionView.getTag(R.id.tutorial_tag_key) == null) {
            return null;
        }

        final Point viewsCenter = getViewCenterPoint(quickActionView);
        // Null when the row has neither a checkbox nor an icon.
        return viewsCenter != null ? new AvatarParams(viewsCenter, avatarsSize) : null;
    }

    /**
     * Skips the visibility and tag checks of buildAvatarParams; showListTutorial performs them
     * before calling this.
     */
    private AvatarParams buildAvatarParamsFor(QuickActionView quickActionView) {
        final AvatarsSize avatarsSize = BaseSettingsActivity.isBigAvatarsEnabled(fragment.getContext()) ?
                AvatarsSize.LARGE : AvatarsSize.SMALL;
        final Point viewsCenter = getViewCenterPoint(quickActionView);
        return new AvatarParams(viewsCenter, avatarsSize);
    }


    private QuickActionView getQuickActionViewAt(int position) {
        final LinearLayoutManager layoutManager = fragment.getLayoutManager();
        // position must be below the laid-out child count. The view is then taken at the first
        // visible position plus that offset.
        if (layoutManager != null && layoutManager.getChildCount() > position) {
            final View childViewAt = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition() + position);
            if (childViewAt instanceof QuickActionView){
                return (QuickActionView) childViewAt;
            }
        }
        return null;
    }

    public QuickActionView findFirstQuickActionView(int position) {
        final LinearLayoutManager layoutManager = fragment.getLayoutManager();
        if (layoutManager != null && layoutManager.getChildCount() > position) {
            // Only adapter position 0 qualifies, and only when completely visible. If item 0 is
            // partly scrolled off, firstPosition is 1 and null is returned. The argument only
            // bounds the child count.
            final int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            final View childViewAt = layoutManager.findViewByPosition(0);
            if (firstPosition == 0 && childViewAt instanceof QuickActionView) {
                return (QuickActionView) childViewAt;
            }
        }
        return null;
    }

    private Point getViewCenterPoint(QuickActionView quickActionView) {
        // The checkbox is preferred over the icon when both are present.
        final View view = findFirstViewById(quickActionView, R.id.checkbox, R.id.icon);
        if (view != null) {
            int[] recyclerCoords = new int[2];
            int[] viewCoords = new int[2];
            getRecyclerView().getLocationInWindow(recyclerCoords);
            view.getLocationInWindow(viewCoords);
            // Both positions are window coordinates, so subtracting gives the view's top-left
            // corner inside the RecyclerView. For example, a view at (64, 300) in a list at (0,
            // 200) gives (64, 100).
            int mX = viewCoords[0] - recyclerCoords[0];
            int mY = viewCoords[1] - recyclerCoords[1];
            return new Point(mX, mY);
        }
        return null;
    }

    private View findFirstViewById(View view, int... ids) {
        View result = null;
        // Ids are tried in the order given and the first match wins; the result is null if none is
        // found.
        for (int id : ids) {
            result = view.findViewById(id);
            if (result != null) {
                break;
            }
        }
        return result;
    }

    private void notifyActivityTutorialStarted() {
        // The cast requires the host activity to implement NavDrawerResolver. A detached fragment
        // yields null and is skipped.
        NavDrawerResolver navDrawerResolver = (NavDrawerResolver) fragment.getActivity();
        if (navDrawerResolver != null) {
            navDrawerResolver.onTutorialStarted();
        }
    }

    /**
     * Holds the delegate weakly through its three interfaces. On a full data change, it refreshes
     * whichever hint is shown and does nothing once the delegate has been collected. Only
     * onChanged is handled, so range notifications refresh nothing.
     */
    private static class MailsAdapterObserver extends RecyclerView.AdapterDataObserver {
        private final WeakReference<QuickActionsTutorialProvider> quickActionsProviderRef;
        private final WeakReference<EditModeTutorialProvider> editModeProviderRef;
        private final WeakReference<MailsTutorialPresenter.View> viewRef;

        private MailsAdapterObserver(QuickActionsTutorialProvider quickActionsProvider,
                                     EditModeTutorialProvider editModeProvider,
                                     MailsTutorialPresenter.View view) {
            this.quickActionsProviderRef = new WeakReference<>(quickActionsProvider);
            this.editModeProviderRef = new WeakReference<>(editModeProvider);
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onChanged() {
            QuickActionsTutorialProvider quickActionsProvider = quickActionsProviderRef.get();
            EditModeTutorialProvider editModeProvider = editModeProviderRef.get();
            MailsTutorialPresenter.View view = viewRef.get();

            if (quickActionsProvider != null &&
                    view != null && quickActionsProvider.isQuickActionsTutorialShown()) {
                view.refreshQuickActionsTutorial();
            }
            // The edit-mode provider here is the delegate itself, so this checks whether a circle
            // is attached.
            if (editModeProvider != null &&
                    view != null && editModeProvider.isListTutorialActive()){
                view.refreshListTutorial();
            }
        }
    }

    /**
     * Notifies on every scroll step for as long as the first visible position is beyond the
     * threshold, not only on the first crossing.
     */
    public static class RecyclerViewOnScrollPositionDetector extends RecyclerView.OnScrollListener {
        private final RecyclerDetectPositionListener positionListener;

        public RecyclerViewOnScrollPositionDetector(RecyclerDetectPositionListener positionListener) {
            this.positionListener = positionListener;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast requires the list to use a LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            if (firstVisibleItemPosition > positionListener.getPosition()) {
                positionListener.onPositionPassed();
            }
        }
    }

    /**
     * getPosition gives the last allowed first-visible position, and onPositionPassed runs
     * whenever a scroll goes beyond it.
     */
    interface RecyclerDetectPositionListener {

        int getPosition();

        void onPositionPassed();
    }

    @Override
    public boolean isListTutorialActive() {
        // Stays true during the fade-out until the animation end nulls the circle.
        return pulsarView != null;
    }
}
