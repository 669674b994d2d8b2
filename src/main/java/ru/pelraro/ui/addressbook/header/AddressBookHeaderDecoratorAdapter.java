package ru.pelraro.ui.addressbook.header;

import android.graphics.drawable.Drawable;

/**
 * An address book list adapter that LetterHeaderDecoration draws letter headers for: rows before
 * getHeaderCount() get none, and a header is drawn where the row's letter changes.
 */
public interface AddressBookHeaderDecoratorAdapter<T> {

    int getItemCount();

    int getHeaderCount();

    Drawable getHeaderDrawable(int groupPosition);

    int getHeaderLetter(int groupPosition);
}
