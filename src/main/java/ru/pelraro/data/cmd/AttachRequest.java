/*
 * Groups the types of an attachment request. Params name the message, sender, file name and
 * attachment to fetch. Result carries the file, its size and an IOException slot. ProgressData
 * reports a byte count. Command exposes the params together with a CommandStatus.
 */
package ru.pelraro.data.cmd;

import java.io.File;
import java.io.IOException;

import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.mailbox.cmd.CommandStatus;

public final class AttachRequest {

  public interface Params {
    String getMsgId();

    String getFrom();

    String getFileName();

    AttachInformation getAttach();
  }

  public static class Result {
    private final File file;
    private final IOException error;
    private final long size;

    public Result(File file, long size) {
      this(file, size, null);
    }

    /**
     * The public constructor always passes a null error, so only code inside this class can build
     * a Result that carries an IOException.
     */
    private Result(File file, long size, IOException error) {
      this.file = file;
      this.size = size;
      this.error = error;
    }

    public File getFile() {
      return file;
    }

    public IOException getError() {
      return error;
    }

    public long getSize() {
      return size;
    }
  }

  public static class ProgressData {
    private final long bytes;

    public ProgressData(long bytes) {
      this.bytes = bytes;
    }

    public long getBytes() {
      return bytes;
    }
  }

  public interface Command {
    Params getRequestParams();

    CommandStatus<?> getCommandStatus();
  }

}
