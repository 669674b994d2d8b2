/*
 * Shows at most one plate as the single row of a RecyclerView and another plate in a bottom sheet
 * dialog, acting as the view of a PlatePresenterImpl that it builds in its constructor. The
 * presenter sends content through three calls: showPlate sets the row's model, updatePlate
 * replaces any open sheet, and hidePlate clears both. getItemCount reports one row only while a
 * top plate is set, and onCreateViewHolder and onBindViewHolder create and fill that row through
 * TopPlateBindDelegate. When the activity resumes, the presenter is attached again only if the
 * last visibility report had position 0 as the first visible item.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.plates.StorageProviderImpl;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.bottomsheet.CustomBottomSheetBehavior;
import ru.pelraro.ui.bottomsheet.CustomBottomSheetDialog;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.ui.presentation.PlatePresenter;
import ru.pelraro.ui.presentation.PlatePresenterImpl;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "PlateAdapter")
public class PlateAdapter extends RecyclerView.Adapter implements AdapterEventsService.OnActivityResultListener, AdapterEventsService.OnActivityResumedListener, AdapterEventsService.OnChangeItemsVisibilityListener, PlatePresenter.View {
    private static final Log log = Log.getLog(PlateAdapter.class);

    /**
     * Built once in the constructor and shared by the top delegate and every bottom delegate, so
     * user actions from both surfaces reach the same presenter.
     */
    private PlatePresenter presenter;
    private final TopPlateBindDelegate topPlateBinder;
    private final Context context;

    /**
     * Model for the single list row; null means the adapter reports zero items, so no holder is
     * bound.
     */
    private PlatePresenter.PlateViewModel topPlate;
    /**
     * Last model sent to updatePlate; it is stored here and not read again in this class.
     */
    private PlatePresenter.PlateViewModel bottomPlate;
    /**
     * The sheet currently shown, kept so that a later updatePlate or hidePlate can cancel it; at
     * most one sheet is open at a time.
     */
    private CustomBottomSheetDialog bottomSheetDialog;
    /**
     * Starts true so that a resume arriving before any scroll report still attaches the presenter.
     */
    private boolean itemsVisible = true;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only returns holders made by the top plate
        // delegate, whatever the viewType.
        bindTopPlate((TopPlateBindDelegate.TopPlateHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTopHolder(parent, viewType);
    }

    public PlateAdapter(FragmentActivity context) {
        this.context = context;
        // The adapter passes itself as the presenter's view, so presenter callbacks can arrive
        // while construction is still running. The activity is also used as the context, as the
        // action executor's host and as the permission delegate's host.
        presenter = new PlatePresenterImpl(this, ConfigurationRepository.from(context),
                StorageProviderImpl.from(context),
                new PlateActionExecutorImpl(context),
                new MailsFragment.ActivityPermissionDelegate(context), context);
        topPlateBinder = new TopPlateBindDelegate(presenter);
        // The presenter is told once, at construction, that permission was granted; no permission
        // state is checked here.
        presenter.onPermissionGranted();
    }

    @Override
    public void showPlate(PlatePresenter.PlateViewModel plate) {
        topPlate = plate;
        // A full refresh is needed because the item count can change between 0 and 1 depending on
        // whether plate is null.
        notifyDataSetChanged();
    }

    @Override
    public void updatePlate(PlatePresenter.PlateViewModel plate) {
        bottomPlate = plate;
        // The previous sheet is cancelled before a new dialog is built, so repeated updates never
        // stack sheets.
        cancelBottomSheet();
        // One of two dialog styles is chosen from plate.isVisible().
        bottomSheetDialog = new CustomBottomSheetDialog(context, plate.isVisible() ? R.style.CustomBottomSheetDialogTheme : R.style.CustomBottomSheetDialogThemeNoImage);
        final BottomPlateBindDelegate delegate = new BottomPlateBindDelegate(presenter);
        // A fresh delegate and holder are made for each update; the null parent means the holder
        // view is inflated without a list parent and then becomes the dialog content.
        final PlateBindDelegate.BasePlateHolder holder = delegate.createHolder(null, context);
        delegate.bindPlate(holder, plate);
        bottomSheetDialog.setContentView(holder.getItemView());
        setBottomSheetCallback(bottomSheetDialog.getBehavior());
        bottomSheetDialog.show();
    }

    private void setBottomSheetCallback(CustomBottomSheetBehavior<FrameLayout> behavior) {
        CustomBottomSheetBehavior.BottomSheetCallback callback = new CustomBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // When the behavior reports state 5, the sheet is cancelled and the presenter gets
                // onPlateClicked, so reaching that state is handled the same way as a click on the
                // plate.
                if (newState == 5) {
                    bottomSheetDialog.cancel();
                    presenter.onPlateClicked();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        };
        behavior.setCallback(callback);
    }

    @Override
    public void hidePlate() {
        // Both surfaces are cleared: the row goes away through the adapter refresh and any open
        // sheet is cancelled.
        clearTopPlate();
        cancelBottomSheet();
    }

    private void cancelBottomSheet() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.cancel();
        }
    }

    public TopPlateBindDelegate.TopPlateHolder createTopHolder(ViewGroup parent, int viewType) {
        return topPlateBinder.createHolder(parent, parent.getContext());
    }

    public void bindTopPlate(TopPlateBindDelegate.TopPlateHolder holder, int position) {
        // A null model at bind time is reported through the plates_binding asserter instead of
        // binding, and the holder keeps whatever it showed before.
        if (topPlate == null) {
            Assertions.selectAsserter(context, "plates_binding")
                    .fail("Binding null plate", Descriptions.forContext(context));
        } else {
            topPlateBinder.bindPlate(holder, topPlate);
        }
    }

    @Override
    public int getItemCount() {
        // Yields 1 or 0, matching whether showPlate last received a non-null model.
        return topPlate != null ? 1 : 0;
    }

    private void clearTopPlate() {
        // The refresh is skipped when there is nothing to remove, which avoids rebinding an
        // already empty list.
        if (topPlate != null) {
            topPlate = null;
            notifyDataSetChanged();
        }
    }


    @Override
    public void onActivityResumed() {
        // The presenter is attached only while the first list item was visible at the last report.
        if (itemsVisible) {
            presenter.attach();
        }
    }

    @Override
    public void onActivityResult(RequestCode requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onItemsVisibilityChanged(int firstItemPosition, int lastItemPosition) {
        // Only the first visible position counts; for example, a range of 0..5 sets true and a
        // range of 3..9 sets false, whatever the last position.
        itemsVisible = firstItemPosition == 0;
    }

    @Override
    public void onItemsVisibilityReset() {

    }

    /**
     * Bridges the presenter's executor interface to PlatePendingAction by running each action
     * against the activity given at construction.
     */
    public static class PlateActionExecutorImpl implements Plate.PlateActionExecutor {

        private FragmentActivity activity;

        public PlateActionExecutorImpl(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void execute(Plate plate, PlatePendingAction action) {
            action.execute(activity, plate);
        }
    }

}
