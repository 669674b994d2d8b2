package ru.pelraro.ui.registration;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.my.mail.R;

import ru.pelraro.ui.BaseMailActivity;

/**
 * Tells friends about the app by email or SMS. The intent names the layout ("extra_content_view"),
 * the message text ("msg_type") and, under keys read from string resources, the title. The
 * message is offered to the apps that send text, and the screen closes.
 */
public class RegShareEmailActivity extends BaseMailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int layout = intent.getIntExtra("extra_content_view", 0);
        if (layout != 0) {
            setContentView(layout);
        }
        String title = intent.getStringExtra(getString(R.string.extra_title_key));
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        if (savedInstanceState == null) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, intent.getStringExtra("msg_type"));
            startActivity(Intent.createChooser(send, getTitle()));
            finish();
        }
    }
}
