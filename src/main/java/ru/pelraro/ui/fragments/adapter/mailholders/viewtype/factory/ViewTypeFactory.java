package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import android.view.ViewGroup;

import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;

/**
 * Makes the four looks of a list's rows, with and without avatar and snippet, and the views of a
 * new row.
 */
public interface ViewTypeFactory {

	ItemViewType createSimpleViewType();

	ItemViewType createAvatarNotSnippetViewType();

	ItemViewType createSnippetNotAvatarViewType();

	ItemViewType createAvatarSnippetViewType();

	MailItemViewHolderViews createViewHolder(ViewGroup parent);

	default MailItemViewHolderViews createHolderViews(ViewGroup parent) {
		return createViewHolder(parent);
	}
}
