/*
 * Writes a string to a path through the generic file-write command; the constructor argument named
 * url becomes the file content unchanged.
 */
package ru.pelraro.config;

import ru.pelraro.data.cmd.fs.WriteFileCommand;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "UpdateSettingsConfigurationOnDiskCommand")
public class UpdateSettingsConfigurationOnDiskCommand extends WriteFileCommand<String> {

    public UpdateSettingsConfigurationOnDiskCommand(String url, String path) {
        super(path, url);
    }

    @Override
    protected String getFileContent(String content) {
        return content;
    }
}
