/*
 * Copies the system address-book photo of the contact found by the parameters' avatar email into
 * the output stream given to the constructor. On the IPC executor, loadAvatar checks
 * InstallationChecker, resolves the contact id from the email, opens the photo stream and copies
 * it. On success the status is OK and carries a Result dated one day ahead. A failed check, an
 * invalid email, a missing contact, a null photo stream or a caught exception all end in an ERROR
 * status with only a debug log.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.systemaddressbook.ContactNotFoundException;
import ru.pelraro.systemaddressbook.SystemAddressBookManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.InstallationChecker;

@LogConfig(logLevel = Level.D, logTag = "LoadAvatarFromLocalAdressbookCommand")
public class LoadAvatarFromLocalAdressbookCommand extends Command<ImageParameters, CommandStatus<?>> {

	private final static Log log = Log.getLog(LoadAvatarFromLocalAdressbookCommand.class);

	private final Context context;

	private OutputStream output;

	public LoadAvatarFromLocalAdressbookCommand(OutputStream output, Context context, ImageParameters params) {
		super(params);
		this.context = context;
		this.output = output;
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("IPC");
	}

	protected CommandStatus<?> loadAvatar(ExecutorSelector executorSelector) {
		try {
			if (InstallationChecker.isInstalled(context)) {
				InputStream inputStream = SystemAddressBookManager.openContactPhoto(context, getContactId());
				if (inputStream != null) {
					copyStream(inputStream);
					// getExpiryDate is called only after the copy has finished, so the one-day
					// window counts from the end of the copy.
					return new CommandStatus.OK<>(new Result(getExpiryDate()));
				}
			}
		} catch (ContactNotFoundException e) {
			log.d(e.getMessage());
		} catch (IOException e) {
			log.d(e.getMessage());
		} catch (IllegalArgumentException e) {
			log.d(e.getMessage());
		}

		return new CommandStatus.ERROR<>();
	}

	/**
	 * Null or empty emails are rejected before Authenticator.isValidAccount is called with a fixed
	 * password string.
	 */
	private boolean isValidEmail(String email) {
		if (TextUtils.isEmpty(email)) {
			return false;
		}
		return Authenticator.isValidAccount(email, "noempty_password");
	}

	/**
	 * Throws IllegalArgumentException, with the email in its message, when the email fails
	 * isValidEmail. loadAvatar catches it and treats it like a failed contact lookup.
	 */
	protected long getContactId() throws ContactNotFoundException, IllegalArgumentException {
		if (isValidEmail(getParams().getAvatarEmail())) {
			return SystemAddressBookManager.getContactIdByEmail(context, getParams().getAvatarEmail());
		}
		throw new IllegalArgumentException("invalid email:" + getParams().getAvatarEmail());
	}

	/**
	 * Copies one byte at a time, then closes both streams even on failure. Close errors are
	 * printed; an output close error is then rethrown. The output cannot be written again after
	 * one call.
	 */
	private void copyStream(InputStream input) throws IOException {
		try {
			int b;
			while ((b = input.read()) != -1) {
				output.write(b);
			}
		} finally {
			IOException closeError = null;
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				closeError = e;
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (closeError != null) {
				throw closeError;
			}
		}
	}

	@Override
	protected CommandStatus<?> onExecute(ExecutorSelector executorSelector) {
		return loadAvatar(executorSelector);
	}

	/**
	 * Adds one calendar day to now in the default time zone, so 10:00 today gives 10:00 tomorrow.
	 */
	private Date getExpiryDate() {
		Calendar now = Calendar.getInstance();
		now.setTime(new Date());
		now.add(Calendar.DAY_OF_MONTH, 1);
		return now.getTime();
	}

	/**
	 * Holds the avatar's expiry date. The Date is copied on the way in and on the way out, so
	 * callers cannot change the stored value. A null date makes the constructor throw
	 * NullPointerException.
	 */
	public static class Result {

		private final Date date;

		public Result(Date date) {
			this.date = new Date(date.getTime());
		}

		public Date getDate() {
			return new Date(date.getTime());
		}
	}
}
