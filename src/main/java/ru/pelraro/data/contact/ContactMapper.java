/*
 * Converts system address-book contacts into local Contact objects, copying email, name parts,
 * nick, display name, connect data, phones and, when present, the id.
 */
package ru.pelraro.data.contact;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.systemaddressbook.model.SystemContact;

public class ContactMapper {
    public static Contact mapSystemToLocal(SystemContact from) {
        final Contact to = new Contact.Builder(from.getEmail())
                .setName(from.getGivenName())
                .setLastName(from.getFamilyName())
                .setNick(from.getNickname())
                .setDisplayName(from.getDisplayName())
                .setConnectData(from.getConnectData())
                .build();
        // Phones are mapped after build() because each new Phone takes the contact that owns it.
        to.setPhones(mapPhones(from.getPhones(), to));

        // With no system id, the contact keeps its default id of 0.
        if (from.getId() != null) {
            to.setId(from.getId());
        }

        return to;
    }

    public static List<Contact> mapSystemToLocal(Collection<SystemContact> from) {
        List<Contact> to = new ArrayList<>();
        for (SystemContact systemContact : from) {
            to.add(mapSystemToLocal(systemContact));
        }
        return to;
    }

    private static Collection<ru.pelraro.data.contact.Phone> mapPhones(List<ru.pelraro.systemaddressbook.model.Phone> systemPhones, Contact ownerContact) {
       List<ru.pelraro.data.contact.Phone> contactPhones = new ArrayList<>();

        // A null phone list throws NullPointerException.
        for (ru.pelraro.systemaddressbook.model.Phone systemPhone : systemPhones) {
            contactPhones.add(new ru.pelraro.data.contact.Phone(ownerContact, systemPhone.getType(), systemPhone.getNumber()));
        }

        return contactPhones;
    }
}
