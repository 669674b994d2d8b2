/*
 * Maps a letter's header to the category model shown for it, checking the folder first and the
 * letter's own category second.
 */
package ru.pelraro.logic.converter;

import android.content.Context;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MetaThreadCategory;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;

/**
 * The category a letter shows: the meta thread its folder stands for, else its transaction
 * category, else none.
 */
public class CategoryViewModelConverter {

    private CategoryViewModelConverter() {
    }

    public static CategoryViewModel convert(HeaderInfo headerInfo, Context context) {
        // The folder id wins: a letter in a meta-thread folder shows that meta thread even if it
        // also has a transaction category.
        MetaThreadCategory metaThreadCategory = MetaThreadCategory.from(headerInfo.getFolderId());
        if (metaThreadCategory != null) {
            return CategoryViewModel.from(metaThreadCategory, context);
        }
        MailItemTransactionCategory category = headerInfo.getMailCategory();
        // A category that has no transaction info is treated as no category.
        if (category != null && category.getTransactionInfo() != null) {
            return CategoryViewModel.from(category, category.getTransactionInfo(), context);
        }
        return CategoryViewModel.noCategory(context);
    }
}
