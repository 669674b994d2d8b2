/*
 * Row model for the category picker. It holds an icon, a title resource, a tint colour resolved at
 * construction and a type, plus whichever category the type refers to. noCategory wraps neither
 * category, and the transaction and metathread factories each wrap only their own kind, so the
 * getter for the other kind returns null. Highlighting is the only state that changes after
 * construction.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.my.mail.R;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MetaThreadCategory;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

public class CategoryViewModel implements SelectCategoryPresenter.View.ViewModel {

    private int mResId;
    private int mName;
    /**
     * Holds an already resolved colour value, not a resource id, so it does not follow later theme
     * changes.
     */
    private int mTintColor;
    private Type mType;
    /**
     * Defaults to false until setHighlighted is called.
     */
    private boolean mIsHighLighted;
    private MetaThreadCategory mMetaThread;
    private MailItemTransactionCategory mTransactionCategory;

    private CategoryViewModel(@DrawableRes int resId, @StringRes int name, @ColorInt int tintColor, Type type, MetaThreadCategory metaThreadCategory,
                              MailItemTransactionCategory transactionCategory) {
        mResId = resId;
        mName = name;
        mTintColor = tintColor;
        mType = type;
        mMetaThread = metaThreadCategory;
        mTransactionCategory = transactionCategory;
    }

    public static CategoryViewModel noCategory(Context context) {
        return new CategoryViewModel(R.drawable.ic_category_no_category, R.string.no_category, context.getResources()
                .getColor(R.color.icon), Type.NO_CATEGORY, null, null);
    }

    public static CategoryViewModel from(MailItemTransactionCategory category, MailItemTransactionCategory.TransactionInfo categoryInfo, Context context) {
        // Reads only the colour, icon and title from categoryInfo; category itself is kept so
        // getTransactionCategory can return it.
        @ColorInt int tintColor = context.getResources().getColor(categoryInfo.getColorResId());
        return new CategoryViewModel(categoryInfo.getIconResId(), categoryInfo.getTitleResId(), tintColor, Type.TRANSACTION, null, category);
    }

    public static CategoryViewModel from(MetaThreadCategory category, Context context) {
        MetaThreadCategory.CategoryInfo metaThreadInfo = category.getCategoryInfo();
        @ColorInt int tintColor = context.getResources().getColor(metaThreadInfo.getColorResId());
        return new CategoryViewModel(metaThreadInfo.getIconResId(), metaThreadInfo.getTitleResId(), tintColor, Type.METATHREAD, category, null);
    }

    @Override
    @DrawableRes
    public int getIcon() {
        return mResId;
    }

    @Override
    @ColorInt
    public int getIconTintColor() {
        return mTintColor;
    }

    @Override
    @StringRes
    public int getName() {
        return mName;
    }

    @Override
    public Type getType() {
        return mType;
    }

    public void setHighlighted(boolean isHighLighted) {
        mIsHighLighted = isHighLighted;
    }

    @Override
    public boolean isHighlighted() {
        return mIsHighLighted;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CategoryViewModel that = (CategoryViewModel) o;

        // Only the title resource and type are compared; icon, colour, highlight state and the
        // wrapped category are ignored. For example, two TRANSACTION models with the same title
        // are equal even if one is highlighted.
        return mName == that.mName && mType == that.mType;

    }

    @Override
    public int hashCode() {
        // Built from the same two fields equals uses: 31 times the title resource plus the type's
        // hash.
        int result = mName;
        result = 31 * result + mType.hashCode();
        return result;
    }

    public MetaThreadCategory getMetaThread() {
        return mMetaThread;
    }

    public MailItemTransactionCategory getTransactionCategory() {
        return mTransactionCategory;
    }

    /**
     * Ties the category to the letter screen: loadCategory refreshes the screen's category plate
     * while it still shows that letter.
     */
    public Binding bind(MailViewFragment host) {
        return new Binding(host);
    }

    /**
     * Keeps a strong reference to the host fragment for as long as the Binding is held.
     */
    public static class Binding {

        private final MailViewFragment host;

        Binding(MailViewFragment host) {
            this.host = host;
        }

        public void loadCategory(String mailMessageId) {
            // A null id never matches, and the id is compared with equals against the host's
            // current message id.
            if (mailMessageId != null && mailMessageId.equals(host.getMailMessageId())) {
                host.updateCategoryPlate();
            }
        }
    }

}
