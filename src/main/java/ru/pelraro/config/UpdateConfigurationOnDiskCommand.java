/*
 * Writes a raw configuration's source text to the given path through the generic file-write
 * command, passing the raw configuration as the command's parameter.
 */
package ru.pelraro.config;

import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.data.cmd.fs.WriteFileCommand;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "UpdateConfigurationOnDiskCommand")
public class UpdateConfigurationOnDiskCommand extends WriteFileCommand<DTORawConfiguration> {

    public UpdateConfigurationOnDiskCommand(DTORawConfiguration rawConfig, String path) {
        super(path, rawConfig);
    }

    /**
     * The file body is the source string exactly as received.
     */
    @Override
    protected String getFileContent(DTORawConfiguration rawConfig) {
        return rawConfig.getSource();
    }
}
