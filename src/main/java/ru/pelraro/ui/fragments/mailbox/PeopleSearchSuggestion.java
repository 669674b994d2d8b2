package ru.pelraro.ui.fragments.mailbox;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A person offered while a search is typed. Picked from the list, it puts its address into the
 * search field.
 */
public class PeopleSearchSuggestion implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final String email;

	public PeopleSearchSuggestion(String name, String email) {
		this.name = name;
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof PeopleSearchSuggestion)) {
			return false;
		}
		PeopleSearchSuggestion other = (PeopleSearchSuggestion) o;
		return TextUtils.equals(name, other.name) && TextUtils.equals(email, other.email);
	}

	@Override
	public int hashCode() {
		return 31 * (name == null ? 0 : name.hashCode()) + (email == null ? 0 : email.hashCode());
	}

	@Override
	public String toString() {
		return email;
	}
}
