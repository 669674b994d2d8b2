/*
 * Copies an input stream into an output that a subclass creates, in 16 KB chunks, and lets another
 * thread abort the copy. receive creates the output under the object lock, copies until end of
 * stream or abort, and calls finish afterwards in every case; on any throwable it also calls
 * onFailed before rethrowing. abort sets the flag, closes the output under the same lock and calls
 * onAborted, so the write that then fails is swallowed rather than rethrown.
 */
package ru.pelraro.logic.cmd;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.pelraro.util.log.Log;

public abstract class StreamReceiver<T extends OutputStream> {

	private static final Log log = Log.getLog(StreamReceiver.class);
	/**
	 * Set true after each successful chunk and false after a failed one, so it reflects only the
	 * latest write.
	 */
	private volatile boolean written;
	private volatile boolean aborted;
	protected T output;

	public void receive(InputStream in) throws IOException {
		try {
			synchronized (this) {
				output = createOutput();
			}
			copyStream(in);
		} catch (Throwable throwable) {
			finish();
			onFailed();
			throw throwable;
		}
		finish();
	}

	public void abort() {
		log.d("Abort file receive");
		synchronized (this) {
			aborted = true;
			if (output != null) {
				try {
					output.close();
				} catch (Throwable throwable) {
					throwable.printStackTrace();
				}
			}
			onAborted();
		}
	}

	protected void onAborted() {
		release();
	}

	protected void onFailed() {
		release();
	}

	private void copyStream(InputStream in) throws IOException {
		byte[] buf = new byte[16384];
		long totalBytes = 0;
		int n;
		do {
			// read returns -1 at end of stream, which skips the write; the loop then stops because
			// n is not positive, or earlier once abort has set the flag.
			if ((n = in.read(buf, 0, buf.length)) >= 0) {
				totalBytes += n;
				writeChunk(n, totalBytes, buf);
			}
		} while (!aborted && n > 0);
	}

	/**
	 * Write errors are logged and rethrown unless the receive has been aborted.
	 */
	private void writeChunk(int n, long totalBytes, byte[] buf) throws IOException {
		try {
			synchronized (this) {
				output.write(buf, 0, n);
			}
			onProgress(totalBytes);
			written = true;
		} catch (IOException e) {
			e.printStackTrace();
			written = false;
			if (!aborted) {
				throw e;
			}
		}
	}

	public boolean isWritten() {
		synchronized (this) {
			return written;
		}
	}

	protected void onProgress(long n) {
	}

	protected abstract T createOutput() throws IOException;

	protected abstract void finish();

	protected void release() {
	}
}
