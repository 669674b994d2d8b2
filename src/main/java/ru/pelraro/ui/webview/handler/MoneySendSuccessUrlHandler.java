package ru.pelraro.ui.webview.handler;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.parser.MoneyFactory;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SuccessHandler")
public class MoneySendSuccessUrlHandler extends BaseUrlHandler<MoneySendSuccessUrlHandler.ResultReceiver> {

    private final static Log log = Log.getLog(MoneySendSuccessUrlHandler.class);

    public MoneySendSuccessUrlHandler(ResultReceiver target) {
        super(target);
    }

    @Override
    public void handle(String urlString) {
        MoneyFactory.OutgoingMoneyFactory factory = new MoneyFactory.OutgoingMoneyFactory();
        // getQueryParameter returns the value percent-decoded, so ?data=%7B%7D arrives as {}; an
        // absent parameter gives null.
        String dataString = Uri.parse(urlString).getQueryParameter("data");
        if (dataString == null) {
            // The receiver is told of the failure first, then handle returns without trying to
            // parse.
            getReceiver().onMoneySendFailed();
            log.e("error parsing money attach: no data");
            return;
        }
        try {
            JSONObject dataObject = new JSONObject(dataString);
            getReceiver().onMoneySent(factory.create(dataObject));
        } catch (JSONException ex) {
            getReceiver().onMoneySendFailed();
            log.e("error parsing money attach", ex);
        }
    }

    @Override
    protected List<String> getUrlPrefixes() {
        return Collections.singletonList("internal-api://success");
    }

    public interface ResultReceiver {

        void onMoneySent(AttachMoney money);

        void onMoneySendFailed();

    }

}
