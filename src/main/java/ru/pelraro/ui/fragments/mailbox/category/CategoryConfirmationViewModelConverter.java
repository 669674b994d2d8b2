/*
 * Builds the texts, icon and colour for the confirmation shown after a sender's mail is assigned a
 * category. A null category yields the remove-filter variant with the no-category icon and
 * R.color.icon. Any other category yields the added/change variant using its TransactionInfo
 * title, icon and colour. In both cases the sender shown is the display name from the From header,
 * or the bare email address when that name is empty.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.my.mail.R;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.ParsedAddress;
import ru.pelraro.logic.header.HeaderInfo;

public class CategoryConfirmationViewModelConverter {

	public static CategoryConfirmationViewModel createViewModel(MailItemTransactionCategory category, HeaderInfo headerInfo, Context context) {
		String name = getSenderName(headerInfo);
		// null means the category was removed, so the texts describe deleting the filter instead
		// of naming a category.
		if (category == null) {
			return new CategoryConfirmationViewModelImpl(context.getString(R.string.mail_category_deleted, name),
					context.getString(R.string.mail_category_remove_filter_confirm, name),
					context.getString(R.string.mail_category_remove_filter_confirm_ok),
					R.drawable.ic_category_no_category,
					R.color.icon);
		} else {
			MailItemTransactionCategory.TransactionInfo transactionInfo = category.getTransactionInfo();
			if (transactionInfo != null) {
				String categoryName = context.getString(transactionInfo.getTitleResId());
				return new CategoryConfirmationViewModelImpl(context.getString(R.string.mail_category_added, categoryName),
						context.getString(R.string.category_change_confirm, name, categoryName),
						context.getString(R.string.add_filter_mark_all),
						transactionInfo.getIconResId(),
						transactionInfo.getColorResId());
			} else {
				// A category without TransactionInfo has no title, icon or colour to show, so it
				// is rejected.
				throw new IllegalStateException("null transaction info");
			}
		}
	}

	/**
	 * Parses the From header and prefers the display name; when the name is empty or null, the
	 * email part is used instead.
	 */
	private static String getSenderName(HeaderInfo headerInfo) {
		String name;
		ParsedAddress address = new ParsedAddress(headerInfo.getFrom());
		if (TextUtils.isEmpty(address.getName())) {
			name = address.getEmail();
		} else {
			name = address.getName();
		}
		return name;
	}

	/**
	 * Immutable holder; every value is fixed in the constructor.
	 */
	private static class CategoryConfirmationViewModelImpl implements CategoryConfirmationViewModel {

		private final String mMainText;
		private final String mConfirmText;
		private final String mButtonText;
		private final int mIconResId;
		private final int mColorRes;

		/**
		 * messageText is stored as the confirmation text, and tintColor is a colour resource id,
		 * not a resolved colour.
		 */
		private CategoryConfirmationViewModelImpl(String mainText, String messageText, String buttonText,
		                                          @DrawableRes int iconResId, @ColorRes int tintColor) {
			mMainText = mainText;
			mConfirmText = messageText;
			mButtonText = buttonText;
			mIconResId = iconResId;
			mColorRes = tintColor;
		}

		@Override
		public String getMainText() {
			return mMainText;
		}

		@Override
		public String getConfirmationText() {
			return mConfirmText;
		}

		@Override
		public String getButtonText() {
			return mButtonText;
		}

		@Override
		public int getDrawableResId() {
			return mIconResId;
		}

		@Override
		public int getColorRes() {
			return mColorRes;
		}
	}
}
