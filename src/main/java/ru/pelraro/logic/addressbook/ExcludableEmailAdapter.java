package ru.pelraro.logic.addressbook;

import android.widget.Filterable;
import android.widget.ListAdapter;

import java.util.Set;

/**
 * Suggestions of addresses for a recipient field that leave out the addresses already chosen.
 */
public interface ExcludableEmailAdapter extends ListAdapter, Filterable {

	/**
	 * The address is no longer suggested.
	 */
	void exclude(String email);

	Set<String> getExcludedEmails();
}
