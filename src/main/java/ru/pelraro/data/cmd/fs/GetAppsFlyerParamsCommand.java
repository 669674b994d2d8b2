/*
 * Builds a map of the stored AppsFlyer sub-parameters, read through AppsFlyerParams with the
 * context on the file I/O executor. A key is added only when its value is non-null, so a caller
 * can merge the map into request parameters without sending empty keys. With nothing stored, the
 * result is an empty map, never null.
 */
package ru.pelraro.data.cmd.fs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.analytics.AppsFlyerParams;

/**
 * Reads the stored AppsFlyer parameters (af_sub1, af_sub2) for the ad requests; a value never
 * stored is left out.
 */
public class GetAppsFlyerParamsCommand extends Command<Void, Map<String, String>> {

    private final Context context;

    public GetAppsFlyerParamsCommand(Context context) {
        super(null);
        this.context = context;
    }

    @Override
    protected Map<String, String> onExecute(ExecutorSelector selector) {
        // A new HashMap is made on each run, so the caller owns the result and may change it.
        Map<String, String> params = new HashMap<>();
        String sub1 = AppsFlyerParams.getSub1(context);
        if (sub1 != null) {
            params.put("af_sub1", sub1);
        }
        String sub2 = AppsFlyerParams.getSub2(context);
        if (sub2 != null) {
            params.put("af_sub2", sub2);
        }
        return params;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor(ExecutorSelector.FILE_IO);
    }
}
