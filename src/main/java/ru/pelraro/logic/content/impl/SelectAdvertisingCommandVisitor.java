/*
 * Turns an ad request into a command by double dispatch: the request's visit call lands on one of
 * the two methods below, chosen by its runtime type, and the caller runs the command it gets back.
 * Banner requests become a database read bound to this visitor's context. Interstitial requests
 * become a command that completes with an empty response.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo;
import ru.pelraro.data.cmd.database.InterstitialAdvertisingContentInfo;
import ru.pelraro.data.cmd.database.SelectBannersContent;
import ru.pelraro.logic.content.Interstitial;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Picks the command that reads the locally stored ads of a request: the stored banners of its
 * place, or, for an interstitial, none (this build stores no interstitials, so the response's
 * item is null).
 */
public class SelectAdvertisingCommandVisitor implements AdvertisingContentInfo.Visitor<Command<?, ?>> {

    private final Context context;

    public SelectAdvertisingCommandVisitor(Context context) {
        this.context = context;
    }

    @Override
    public Command<?, ?> visit(BannersAdvertisingContentInfo info) {
        return new SelectBannersContent(context, info);
    }

    @Override
    public Command<?, ?> visit(InterstitialAdvertisingContentInfo info) {
        return new SelectNoInterstitial(info);
    }

    /**
     * Needs no context, because it never touches storage and only answers.
     */
    private static class SelectNoInterstitial
            extends Command<InterstitialAdvertisingContentInfo, AsyncDbHandler.CommonResponse<Interstitial, Integer>> {

        SelectNoInterstitial(InterstitialAdvertisingContentInfo info) {
            super(info);
        }

        @Override
        protected AsyncDbHandler.CommonResponse<Interstitial, Integer> onExecute(ExecutorSelector selector) {
            // The cast to Object picks the CommonResponse constructor overload that receives the
            // null item.
            return new AsyncDbHandler.CommonResponse<>((Object) null);
        }

        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            // The command is still queued on the database executor, even though it reads nothing.
            return selector.getExecutor(ExecutorSelector.DATABASE);
        }
    }
}
