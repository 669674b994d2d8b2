/*
 * Overrides nothing, so rows are picked only by what PushDbCommandBase builds from the params, and
 * the given executor acts on them.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import ru.pelraro.util.push.NewMailPush;

/**
 * The stored pushes of one account.
 */
public class GetPushDbCommandInProfile extends PushDbCommandBase<PushDbCommandBase.Params, NewMailPush, Integer> {

    public GetPushDbCommandInProfile(Context context, Params params, RequestExecutor<NewMailPush> executor) {
        super(context, params, executor);
    }
}
