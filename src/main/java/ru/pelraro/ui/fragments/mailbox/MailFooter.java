/*
 * Footer view for an opened mail. It inflates its own layout and, once bound to a MailInfo, shows
 * the sender's name and avatar and wires its button to the given click listener. The caller sets
 * the description and the button text separately.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.MailInfo;
import ru.pelraro.uikit.view.FontButton;
import ru.pelraro.utils.Locator;

public class MailFooter extends RelativeLayout {
    private final TextView description;
    private final FontButton button;
    private final TextView fromName;
    private final ImageView avatar;
    private MailInfo mailInfo;
    private boolean bound;

    public MailFooter(Context context) {
        super(context);
        // Inflates mailview_footer into this layout; the findViewById lookups below depend on it.
        inflate(context, R.layout.mailview_footer, this);
        description = (TextView) findViewById(R.id.footer_description);
        fromName = (TextView) findViewById(R.id.from_name);
        button = (FontButton) findViewById(R.id.footer_button);
        avatar = (ImageView) findViewById(R.id.avatar);
    }

    public void bind(MailInfo info, View.OnClickListener listener) {
        mailInfo = info;
        button.setOnClickListener(listener);
        fromName.setText(mailInfo.getFromName());
        // The avatar URL is built from the sender's email and name at the account avatar size,
        // then loaded through the avatar loader chosen for that email.
        loadAvatar(mailInfo.getFromEmail(), mailInfo.getFromName());
        bound = true;
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public void setDescription(String description) {
        this.description.setText(description);
    }

    private void loadAvatar(String mailFrom, String author) {
        // getDimension returns pixels as a float, and the cast truncates the fraction.
        int size = (int) getResources().getDimension(R.dimen.account_avatar_size);
        AvatarUrlCreator avatarUrlCreator = Locator.from(getContext()).locate(AvatarUrlCreator.class);
        String avatarUrl = avatarUrlCreator.createUrl(mailFrom, author, size);
        ImageLoaderRepository imageLoaderRepository = Locator.from(getContext()).locate(ImageLoaderRepository.class);
        imageLoaderRepository.getSafeAvatarLoader(mailFrom).load(avatar, author, getContext(), avatarUrl, null);
    }
}
