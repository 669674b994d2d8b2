package ru.pelraro.util;

import android.os.Process;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the latest lines that this process wrote to the system log (logcat), for crash and
 * assertion reports.
 */
public class LogCollector {

    private static final int MAX_ENTRIES = 500;

    /**
     * The last entries of this process, oldest first; empty when the log cannot be read.
     */
    public List<String> getLogEntries() {
        List<String> entries = new ArrayList<>();
        try {
            java.lang.Process logcat = new ProcessBuilder("logcat", "-d", "-v", "time",
                    "-t", String.valueOf(MAX_ENTRIES), "--pid", String.valueOf(Process.myPid()))
                    .redirectErrorStream(true)
                    .start();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(logcat.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    entries.add(line);
                }
            }
        } catch (IOException e) {
            entries.clear();
        }
        return entries;
    }
}
