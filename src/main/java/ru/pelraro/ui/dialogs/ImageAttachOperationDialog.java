/*
 * Shows a list of actions for an image attachment and runs the chosen one on the target fragment,
 * which is cast to ImageFragment. onCreate builds Items, an ordered list pairing each label with
 * an ItemClickListener. onCreateDialog turns the labels into a String array through a collections4
 * Transformer. A click uses the index it gets to look up the pair in the same list, so labels and
 * actions stay aligned by position. Save as, share and open queue AttachFragment events on the
 * fragment's access processor, while save and save to cloud call fragment methods directly. The
 * cloud entry is added only when both the SAVE_TO_CLOUD feature and isCloudAvailable hold.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;

import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.attachmentsgallery.AttachFragment;
import ru.pelraro.ui.attachmentsgallery.ImageFragment;
import ru.pelraro.uikit.dialog.AlertDialog;

public class ImageAttachOperationDialog extends AbstractAccessDialogFragment {

    private Items items;
    /**
     * A stateless, shared Transformer that maps each entry to its label for the dialog items.
     */
    private static final Transformer<EntityAndListener, String> toStringTransformer =
            new HolderToStringTransformer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Items are rebuilt in every onCreate, including after recreation, so labels come from
        // current resources and listeners need no saved state.
        items = new Items();
        items.entries.add(new EntityAndListener(getString(R.string.action_image_save), new SaveClickListener()));
        items.entries.add(new EntityAndListener(getString(R.string.action_image_save_as), new SaveAsClickListener()));
        items.entries.add(new EntityAndListener(getString(R.string.action_image_share), new ShareClickListener()));
        items.entries.add(new EntityAndListener(getString(R.string.action_image_open), new OpenClickListener()));
        // Appended last, so when present it is position 4 after save, save as, share and open.
        addCloudItemIfAvailable();
    }

    private void addCloudItemIfAvailable() {
        CommonDataManager dataManager = CommonDataManager.getInstance(getContext());
        if (dataManager.isFeatureEnabled(MailFeature.SAVE_TO_CLOUD) && isCloudAvailable()) {
            items.entries.add(new EntityAndListener(getString(R.string.action_image_save_to_cloud), new SaveToCloudClickListener()));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The title array has the same order as items.entries, which OnClickListener relies on.
        builder.setItems(items.getTitleArray(), new OnClickListener());
        return builder.create().getDialog();
    }

    private class OnClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is the clicked row's position. For example, 2 selects the share entry added
            // third in onCreate.
            EntityAndListener entityAndListener = items.entries.get(which);
            // A ClassCastException is thrown if the target fragment is not an ImageFragment.
            ImageFragment fragment = (ImageFragment) getTargetFragment();
            entityAndListener.listener.onItemClick(fragment);
        }
    }


    private static boolean isCloudAvailable() {
        return false;
    }

    private static final class SaveAsClickListener implements ItemClickListener {
        @Override
        public void onItemClick(ImageFragment fragment) {
            fragment.getAccessProcessor().process(new AttachFragment.SaveAsAttachEvent(fragment));
        }
    }

    private static final class ShareClickListener implements ItemClickListener {
        @Override
        public void onItemClick(ImageFragment fragment) {
            fragment.getAccessProcessor().process(new AttachFragment.ShareAttachEvent(fragment));
        }
    }

    private static final class OpenClickListener implements ItemClickListener {

        @Override
        public void onItemClick(ImageFragment fragment) {
            fragment.getAccessProcessor().process(new AttachFragment.OpenAttachEvent(fragment));
        }
    }

    private static final class SaveToCloudClickListener implements ItemClickListener {
        @Override
        public void onItemClick(ImageFragment fragment) {
            fragment.saveToCloud();
        }
    }

    private static final class SaveClickListener implements ItemClickListener {


        @Override
        public void onItemClick(ImageFragment fragment) {
            fragment.saveAttach();
        }
    }

    private interface ItemClickListener {
        void onItemClick(ImageFragment fragment);
    }

    /**
     * Pairs the label shown in the list with the action run when it is clicked.
     */
    private static final class EntityAndListener {
        private final String label;
        private final ItemClickListener listener;

        private EntityAndListener(String label, ItemClickListener listener) {
            this.label = label;
            this.listener = listener;
        }
    }

    private static final class Items {
        private final List<EntityAndListener> entries = new ArrayList<>();

        private List<String> getTitles() {
            // CollectionUtils.collect returns a Collection, and it is copied into an ArrayList so
            // the order of entries is kept for the array.
            return new ArrayList<>(CollectionUtils.collect(entries, toStringTransformer));
        }

        private String[] getTitleArray() {
            final List<String> list = getTitles();
            return list.toArray(new String[list.size()]);
        }
    }

    /**
     * Implements the raw Transformer type. transform casts each element to EntityAndListener,
     * which the entries list always holds.
     */
    private static class HolderToStringTransformer implements Transformer {

        @Override
        public Object transform(Object o) {
            return getLabel((EntityAndListener) o);
        }

        public String getLabel(EntityAndListener holder) {
            return holder.label;
        }
    }
}
