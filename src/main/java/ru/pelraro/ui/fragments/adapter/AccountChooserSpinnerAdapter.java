package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.ArrayAdapterEntity;
import ru.pelraro.data.entities.ArrayAdapterEntityMapper;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * The sender spinner of the new mail screen: the accounts of the device first, then the aliases
 * added later. An item is enabled when its entity is and, once allowed accounts are set, when its
 * label is among them. The item layout's root is the TextView that shows the label.
 */
public class AccountChooserSpinnerAdapter extends ArrayAdapter<ArrayAdapterEntity> {

	private final List<String> allowedAccounts = new ArrayList<>();
	private final int accountCount;
	private int selectedPosition;

	public AccountChooserSpinnerAdapter(Context context, int itemLayout) {
		super(context, itemLayout);
		List<ArrayAdapterEntity> accounts = new ArrayList<ArrayAdapterEntity>(
				ArrayAdapterEntityMapper.INSTANCE.mapProfiles(CommonDataManager.from(context).getAccounts()));
		addAll(accounts);
		accountCount = accounts.size();
	}

	public int getAccountCount() {
		return accountCount;
	}

	/**
	 * The position of the item labelled with the login, or the first item when there is none.
	 */
	public int findPosition(String login) {
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).getLabel().equals(login)) {
				return i;
			}
		}
		return 0;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	/**
	 * An empty list lifts the restriction.
	 */
	public void setAllowedAccounts(List<String> accounts) {
		allowedAccounts.clear();
		allowedAccounts.addAll(accounts);
		notifyDataSetChanged();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		ArrayAdapterEntity entity = getItem(position);
		return entity.isEnabled(getContext())
				&& (allowedAccounts.isEmpty() || allowedAccounts.contains(entity.getLabel()));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindLabel(super.getView(position, convertView, parent), position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bindLabel(super.getDropDownView(position, convertView, parent), position);
	}

	private View bindLabel(View view, int position) {
		((TextView) view).setText(getItem(position).getLabel());
		view.setEnabled(isEnabled(position));
		view.setActivated(position == selectedPosition);
		return view;
	}
}
