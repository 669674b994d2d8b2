/*
 * Reads the asset into memory in 8 KiB chunks and decodes all the collected bytes only at the end.
 * Because of that, a multi-byte UTF-8 character split across two chunks still decodes correctly.
 */
package ru.pelraro.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the app's assets.
 */
public final class AssetsUtils {

    private AssetsUtils() {
    }

    /**
     * The whole asset at the path, read as UTF-8 text.
     */
    public static String readAsset(Context context, String path) throws IOException {
        // try-with-resources closes the asset stream even when reading throws; the IOException
        // reaches the caller.
        try (InputStream input = context.getAssets().open(path)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            return new String(output.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
