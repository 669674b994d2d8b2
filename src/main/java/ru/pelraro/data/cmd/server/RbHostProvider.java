package ru.pelraro.data.cmd.server;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.PreferenceHostProvider;

/**
 * The host of the advertising server, kept under the given preference key, with what the
 * configuration adds to its requests.
 */
public class RbHostProvider extends PreferenceHostProvider {

    public RbHostProvider(Context context, String contextKey, HostProvider.Configuration configuration) {
        super(context, contextKey, R.string.rb_default_scheme, R.string.rb_default_host, null, configuration);
    }
}
