/*
 * Reads each named asset through the context, decodes its bytes as UTF-8, and returns the texts in
 * the order of the names, on the file I/O executor. A failed asset is logged and skipped. The
 * result can then be shorter than the names list, and an index no longer matches its name.
 */
package ru.pelraro.data.cmd.fs;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

/**
 * Reads the texts of the named assets, in their order; an asset that cannot be read is left out.
 */
public class LoadStringAssetsCommand extends Command<List<String>, List<String>> {

    private static final Log LOG = Log.getLog(LoadStringAssetsCommand.class);

    private final Context context;

    public LoadStringAssetsCommand(Context context, List<String> names) {
        super(names);
        this.context = context;
    }

    @Override
    protected List<String> onExecute(ExecutorSelector selector) {
        List<String> texts = new ArrayList<>();
        for (String name : getParams()) {
            // try-with-resources closes the stream even when reading fails part way; an
            // IOException from open or read drops only this asset.
            try (InputStream in = context.getAssets().open(name)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies in chunks of up to 8192 bytes until read reports the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // Decoding only after the whole copy keeps intact any multi-byte UTF-8 character
                // that was split across two chunks.
                texts.add(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                LOG.e("Unable to read asset " + name, e);
            }
        }
        return texts;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor(ExecutorSelector.FILE_IO);
    }
}
