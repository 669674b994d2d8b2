/*
 * Shows the configured transaction categories as a single-choice list in an alert dialog and sends
 * the tapped category back through sendResult. newInstance stores the current category in the
 * arguments, and onCreateDialog reads the Configuration from the Locator. It then builds a
 * CategoriesAdapter, which styles the current category differently, and a
 * CategoryItemClickListener, which turns the tapped position back into a category. The adapter and
 * the listener each take their list from the same Configuration object, so the listener relies on
 * position n naming the same category the adapter drew at row n.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.translations.TextSetterCompat;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.uikit.view.HighlightedTextView;
import ru.pelraro.utils.Locator;

public class TransactionCategoryDialog extends ResultReceiverDialog {

	/**
	 * Assigned at the start of onCreateDialog; createAdapter reads it, so it must be set before
	 * the adapter is built.
	 */
	private Configuration configuration;

	public static TransactionCategoryDialog newInstance(MailItemTransactionCategory transactionCategory){
		Bundle bundle = new Bundle();
		// The key must match the one read back in onCreateDialog; a null category marks no row as
		// current.
		bundle.putSerializable("transaction_category", transactionCategory);
		TransactionCategoryDialog dialog = new TransactionCategoryDialog();
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Must run before createAdapter, which passes this field to the adapter.
		configuration = Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration();
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setAdapter(createAdapter((MailItemTransactionCategory) getArguments().getSerializable("transaction_category")),
				new CategoryItemClickListener(configuration));
		builder.setTitle(R.string.advanced_search_transaction_category);
		// Unwraps the platform Dialog from the uikit builder's result, because onCreateDialog must
		// return an android.app.Dialog.
		return builder.create().getDialog();
	}

	private ListAdapter createAdapter(MailItemTransactionCategory transactionCategory) {
		return new CategoriesAdapter(getContext(), configuration, transactionCategory);
	}

	private static class CategoriesAdapter extends BaseAdapter {

		private List<MailItemTransactionCategory> transactionCategories;
		private Context context;
		private LayoutInflater inflater;
		private MailItemTransactionCategory selectedCategory;

		public CategoriesAdapter(Context context, Configuration configuration, MailItemTransactionCategory selectedCategory) {
			transactionCategories = configuration.getTransactionCategories();
			inflater = LayoutInflater.from(context);
			this.context = context;
			this.selectedCategory = selectedCategory;
		}

		@Override
		public int getCount() {
			return transactionCategories.size();
		}

		@Override
		public Object getItem(int position) {
			return transactionCategories.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id comes from the category's hashCode, so two categories with equal hash codes
			// get the same id.
			return transactionCategories.get(position).hashCode();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row and caches its two child views in a ViewHolder only when no recycled
			// row is passed in; recycled rows reuse the holder stored in their tag.
			if (convertView == null) {
				// Inflated without a parent, so the list supplies the row's layout params.
				convertView = inflater.inflate(R.layout.category_list_item, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.category_icon);
				viewHolder.text = (HighlightedTextView) convertView.findViewById(R.id.category_name);
				convertView.setTag(viewHolder);
			}

			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			bindTextView(position, viewHolder.text);
			bindIconView(position, viewHolder.icon);
			return convertView;
		}

		private void bindTextView(int position, HighlightedTextView textView) {
			MailItemTransactionCategory category = transactionCategories.get(position);
			MailItemTransactionCategory.TransactionInfo categoryInfo = category.getTransactionInfo();
			// A category without TransactionInfo leaves the row's text, colour and highlight as
			// they were.
			if (categoryInfo != null) {
				// The current category is found by reference identity (==), not equals, so only
				// the very same instance counts as selected.
				textView.setTextColor(createTextColorList(categoryInfo.getColorResId(), selectedCategory == category));
				TextSetterCompat.setTextCompat(textView, categoryInfo.getTitleResId());
				textView.setHighlighted(selectedCategory == category);
			}
		}

		private void bindIconView(int position, ImageView imageView) {
			MailItemTransactionCategory category = transactionCategories.get(position);
			MailItemTransactionCategory.TransactionInfo categoryInfo = category.getTransactionInfo();
			if (categoryInfo != null) {
				imageView.setImageDrawable(createIconDrawable(categoryInfo.getIconResId(), categoryInfo.getColorResId(), selectedCategory == category));
			}
		}

		/**
		 * Builds a two-state drawable: the pressed state always shows the icon tinted with the
		 * category colour, and the default state shows that same tinted icon for the current
		 * category or a copy tinted with R.color.icon for every other row.
		 */
		private Drawable createIconDrawable(int iconResId, int colorRes, boolean isPickedCategory) {
			StateListDrawable stateListDrawable = new StateListDrawable();

			/* pressed state, fully opaque tinted icon */
			Drawable tintedIcon = context.getDrawable(iconResId).mutate();
			// mutate() gives this drawable its own state, so setting the tint does not recolour
			// other uses of the same icon resource.
			tintedIcon.setTint(ContextCompat.getColor(context, colorRes));
			tintedIcon.setAlpha(0xFF);
			stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, tintedIcon);

			// For the current category, the one tinted drawable serves both the pressed and the
			// default state, so pressing the row does not change it.
			if (isPickedCategory) {
                 /* selected category state */
				stateListDrawable.addState(new int[]{}, tintedIcon);
			} else {
                /* all other categories state */
				Drawable icon = context.getDrawable(iconResId).mutate();
				// A second mutated copy is needed because the pressed state keeps the first copy
				// in the category colour.
				icon.setTint(ContextCompat.getColor(context, R.color.icon));
				stateListDrawable.addState(new int[]{}, icon);
			}

			return stateListDrawable;
		}

		/**
		 * ColorStateList uses the first state spec that matches, so the empty spec must come last
		 * as the fallback. The current category gets one catch-all entry and always shows its own
		 * colour. Other rows use the category colour when pressed or selected and R.color.text
		 * otherwise.
		 */
		private ColorStateList createTextColorList(int tintColor, boolean isPickedCategory) {
			int[][] states;
			int[] colours;
			int pressedColor = ContextCompat.getColor(context, tintColor);
			int grayTextColor = ContextCompat.getColor(context, R.color.text);
			if (isPickedCategory) {
				states = new int[][]{
						new int[]{}
				};
				colours = new int[]{
						pressedColor
				};
			} else {
				states = new int[][]{
						new int[]{android.R.attr.state_pressed},
						new int[]{android.R.attr.state_selected},
						new int[]{}
				};
				/* pressed and selected color match */
				colours = new int[]{
						pressedColor,
						pressedColor,
						grayTextColor
				};
			}
			// withAlpha(204) scales the colours to 204/255, about 80 percent opacity.
			return new ColorStateList(states, colours).withAlpha(204);
		}

		private static class ViewHolder {
			HighlightedTextView text;
			ImageView icon;
		}
	}

	private class CategoryItemClickListener implements DialogInterface.OnClickListener {

		List<MailItemTransactionCategory> transactionCategories;

		CategoryItemClickListener(Configuration configuration) {
			transactionCategories = configuration.getTransactionCategories();
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent();
			// which is the tapped position and indexes the listener's own copy of the category
			// list.
			intent.putExtra("selected_category", transactionCategories.get(which));
			// The caller receives RESULT_OK with the chosen category under the "selected_category"
			// extra; nothing is sent when the dialog is dismissed without a tap.
			sendResult(android.app.Activity.RESULT_OK, intent);
		}
	}
}
