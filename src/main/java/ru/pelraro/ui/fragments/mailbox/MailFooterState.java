/*
 * Picks the footer shown under a read mail and wires its button to a FooterBroker. UNSUBSCRIBE and
 * ADD_CONTACT use the shared apply: the broker builds a footer from the sender, the constant's
 * button text is set on it, and it is put in the CARD section. A click goes back to the constant's
 * onClick, which calls the matching broker method. DISABLED overrides apply to remove the CARD
 * component instead, so its empty onClick and zero text are never reached through apply.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.view.View;

import com.my.mail.R;

import ru.pelraro.logic.content.MailInfo;
import ru.pelraro.logic.content.MetaContact;

/**
 * What the footer under a read mail offers: unsubscribing from the sender, adding the sender to
 * the contacts, or nothing. The footer takes the CARD place of the footer configuration.
 */
public enum MailFooterState {
    UNSUBSCRIBE {
        @Override
        void onClick(FooterBroker broker) {
            broker.unsubscribe();
        }

        @Override
        int getButtonText() {
            return R.string.mail_footer_unsubscribe;
        }
    },
    ADD_CONTACT {
        @Override
        void onClick(FooterBroker broker) {
            broker.onAddContactClick();
        }

        @Override
        int getButtonText() {
            return R.string.mail_footer_add_contact;
        }
    },
    DISABLED {
        @Override
        public void apply(Context context, String from, MetaContact metaContact, FooterBroker broker,
                          MailFooterConfiguration<MailViewFragment.FooterSections> configuration) {
            // No footer is created here; whatever the CARD section held is removed from the
            // configuration.
            configuration.removeComponent(MailViewFragment.FooterSections.CARD);
        }

        @Override
        void onClick(FooterBroker broker) {
        }

        @Override
        int getButtonText() {
            // 0 is not a valid string resource id, so getString would fail on it; DISABLED
            // overrides apply, so this value is never passed there.
            return 0;
        }
    };

    public void apply(Context context, String from, MetaContact metaContact, final FooterBroker broker,
                      MailFooterConfiguration<MailViewFragment.FooterSections> configuration) {
        MailFooter footer = broker.createFooter(new SenderInfo(from, metaContact), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MailFooterState.this dispatches to the clicked constant's own onClick; the
                // broker is captured by the listener, which is why the parameter is final.
                MailFooterState.this.onClick(broker);
            }
        });
        footer.setButtonText(context.getString(getButtonText()));
        configuration.addComponent(footer, MailViewFragment.FooterSections.CARD);
    }

    abstract void onClick(FooterBroker broker);

    abstract int getButtonText();

    public interface FooterBroker {
        MailFooter createFooter(MailInfo mailInfo, View.OnClickListener listener);

        void unsubscribe();

        void onAddContactClick();
    }

    /**
     * The sender as the mail header gives it; the contact meta's name and email, where the mail
     * has them, come first.
     */
    private static class SenderInfo implements MailInfo {
        private final String from;
        private final MetaContact metaContact;

        SenderInfo(String from, MetaContact metaContact) {
            this.from = from;
            this.metaContact = metaContact;
        }

        @Override
        public String getFromName() {
            // Falls back to the raw from value when there is no contact meta or it has no name;
            // for example a null name with from "Sender" gives "Sender".
            return metaContact != null && metaContact.getName() != null ? metaContact.getName() : from;
        }

        @Override
        public String getFromEmail() {
            // The same from value is the fallback for the email too, so with no meta both getters
            // return it.
            return metaContact != null && metaContact.getEmail() != null ? metaContact.getEmail() : from;
        }
    }
}
