/*
 * Command that decodes an avatar image file into a Bitmap sampled down toward a square size, run
 * on the "FILE_IO" executor. onExecute returns a Result whose bitmap is null when no path was
 * given.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.graphics.Bitmap;

import ru.pelraro.imageloader.DecodeBitmapFileMemoryError;
import ru.pelraro.imageloader.ImageResizer;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.bitmapfun.upgrade.CacheSizeInfoImpl;

class LoadAvatarRegistration extends Command {
    private final Context context;

    @Override
    protected Object onExecute(ExecutorSelector executorSelector) {
        return decodeAvatar(executorSelector);
    }

    public LoadAvatarRegistration(Context context, Params params) {
        super(params);
        this.context = context;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        // Decoding reads from disk, so the command is routed to the executor named "FILE_IO".
        return executorSelector.getExecutor("FILE_IO");
    }

    protected Result decodeAvatar(ExecutorSelector selector) {
        Bitmap avatar = null;
        if (((Params) getParams()).path != null) {
            try {
                // size is used as both the target width and the target height.
                avatar = ImageResizer.decodeSampledBitmap(((Params) getParams()).path, ((Params) getParams()).size, ((Params) getParams()).size);
            } catch (DecodeBitmapFileMemoryError.HolderException e) {
                // rethrow with cache size info attached
                throw e.getBuilder().build(CacheSizeInfoImpl.create(context));
            }
        }
        return new Result(avatar);
    }

    /**
     * Target edge length and file path. A null path gives a Result with a null bitmap rather than
     * an error.
     */
    public static class Params {
        private final int size;
        private final String path;

        public Params(int size, String path) {
            this.size = size;
            this.path = path;
        }
    }

    public static class Result {
        private final Bitmap bitmap;

        public Result(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
