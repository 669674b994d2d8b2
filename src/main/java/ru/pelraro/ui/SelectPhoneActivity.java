/*
 * Address book screen that uses a phone-selection fragment. Picking a contact returns that
 * contact's first phone as the "extra_phone" result with RESULT_OK, then closes the screen.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

import ru.pelraro.ui.addressbook.AddressBookActivity;
import ru.pelraro.ui.addressbook.AddressBookFragment;
import ru.pelraro.ui.addressbook.model.ContactViewState;
import ru.pelraro.ui.fragments.mailbox.SelectPhoneFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SelectPhoneActivity")
public class SelectPhoneActivity extends AddressBookActivity {

    @Override
    protected AddressBookFragment createAddressBookFragment() {
        return SelectPhoneFragment.newInstance();
    }

    @Override
    public void onContactSelected(ContactViewState state, Activity activity) {
        Intent intent = new Intent();
        // Takes the first element the phones collection yields. The contact must have at least one
        // phone, or next() throws NoSuchElementException, and the element must be Serializable for
        // the cast.
        intent.putExtra("extra_phone", (Serializable) state.getContact().getPhones().iterator().next());
        setResult(RESULT_OK, intent);
        finish();
    }
}
