package ru.pelraro.ui.attachmentsgallery;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.AttachInformation;

/**
 * The pages of the attachment gallery, one per attachment holder. Each page is made by the given
 * page creator from the gallery's common arguments and the page's holder (under "attach_holder").
 */
public class AttachPagerAdapter extends FragmentStatePagerAdapter {

    public interface PageCreator {
        Fragment createPage(Bundle arguments);
    }

    private final List<AttachHolder> holders;
    private final Bundle commonArguments;
    private final PageCreator pageCreator;

    public AttachPagerAdapter(FragmentManager fragmentManager, List<AttachHolder> holders, Bundle commonArguments,
                              PageCreator pageCreator) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.holders = new ArrayList<>(holders);
        this.commonArguments = commonArguments;
        this.pageCreator = pageCreator;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        AttachHolder holder = holders.get(position);
        Bundle arguments = new Bundle(commonArguments);
        arguments.putSerializable("attach_holder", holder);
        Fragment page = pageCreator.createPage(arguments);
        holder.setFragment(page);
        return page;
    }

    @Override
    public int getCount() {
        return holders.size();
    }

    public AttachHolder getHolder(int position) {
        return holders.get(position);
    }

    /**
     * One attachment of the gallery: what it is, where its thumbnail was on the mail screen (for
     * the opening animation, null without one) and whether it is the one the user tapped. The page
     * made for it is held only while it lives and is never serialized.
     */
    public static class AttachHolder implements Serializable {

        private static final long serialVersionUID = 4101797632113164538L;

        private final AttachInformation attach;
        private final AttachmentGalleryActivity.PreviewInfo previewInfo;
        private final boolean current;
        private transient Fragment fragment;

        public AttachHolder(AttachInformation attach, AttachmentGalleryActivity.PreviewInfo previewInfo, boolean current) {
            this.attach = attach;
            this.previewInfo = previewInfo;
            this.current = current;
        }

        public AttachInformation getAttach() {
            return attach;
        }

        public AttachmentGalleryActivity.PreviewInfo getPreviewInfo() {
            return previewInfo;
        }

        public boolean isCurrent() {
            return current;
        }

        public Fragment getFragment() {
            return fragment;
        }

        void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }

        public void clearFragment() {
            fragment = null;
        }
    }
}
