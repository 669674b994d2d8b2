/*
 * Requests one preview image from a full URL held in Params and reports its caching metadata. The
 * body is streamed into the output stream given at construction; getResponseData copies it there
 * and returns an empty array. After the request, buildResult derives the expiry date, max-age and
 * ETag from response headers, the constructor's lifetime and values stored in Params. It also
 * flags avatars from a response header. A 304 reply bypasses super.processResponse and returns
 * NOT_MODIFIED with a Result built the same way.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.LegacyResponseProcessor;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.serverapi.WithSampling;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.MemoryUtils;
import ru.pelraro.utils.streams.AbstractByteArrayOutputStreamWrapper;
import ru.pelraro.utils.streams.ByteArrayOutputStreamWrapper;

@LogConfig(logLevel = Level.I, logTag = "LoadPreviewCommand")
@WithSampling
public class LoadPreviewCommand extends GetServerRequest {

	private final static Log LOG = Log.getLog(LoadPreviewCommand.class);

	/**
	 * Receives the image bytes. When it is an AbstractByteArrayOutputStreamWrapper.Default, Result
	 * also exposes it as its stream.
	 */
	private final OutputStream output;

	/**
	 * Lifetime in seconds. A value above zero takes precedence over every header when the expiry
	 * date is chosen.
	 */
	private final int lifetime;

	/**
	 * Buffers the image in memory inside a Default wrapper, which buildResult recognises and
	 * attaches to Result.
	 */
	public LoadPreviewCommand(Context context, Params params, int lifetime) {
		this(new AbstractByteArrayOutputStreamWrapper.Default(new ByteArrayOutputStream()), context, params, lifetime);
	}

	public LoadPreviewCommand(OutputStream output, Context context, Params params, int lifetime) {
		this(output, context, params, null, lifetime);
	}

	public LoadPreviewCommand(OutputStream output, Context context, Params params, HostProvider hostProvider, int lifetime) {
		super(context, params, hostProvider);
		this.output = output;
		this.lifetime = lifetime;
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("PREVIEW");
	}

	@Override
	protected ResponseProcessor getResponseProcessor(NetworkCommand.Response response, ServerApi apiFactory,
			NetworkCommand.NetworkCommandBaseDelegate delegate) {
		return new LegacyResponseProcessor(response, delegate);
	}

	@Override
	protected NetworkCommand.NetworkCommandBaseDelegate getCustomDelegate() {
		return new ServerCommandBase.LegacyDelegate();
	}

	@Override
	protected HostProvider getHostProvider() {
		// Wraps the usual host provider so that no platform-specific query parameters are added.
		// URL building, the user agent and signing still go through the wrapped provider.
		return new NoPlatformParamsProvider(super.getHostProvider());
	}

	@Override
	protected boolean isStringResponse() {
		return false;
	}

	@Override
	protected byte[] getResponseData(InputStream inputStream) throws IOException {
		try {
			// available() is only an estimate of the readable bytes. When it exceeds free memory
			// nothing is copied, but both streams are still closed in finally.
			boolean noMemory = MemoryUtils.getFreeMemory() < inputStream.available();
			if (!noMemory) {
				byte[] buffer = new byte[1024];
				int nBytes = 0;
				while ((nBytes = inputStream.read(buffer, 0, 1024)) > 0) {
					output.write(buffer, 0, nBytes);
				}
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
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (closeError != null) {
				throw closeError;
			}
		}
		// The body lives in output, so the returned array is always empty.
		return new byte[0];
	}

	@Override
	protected Uri onPrepareUrl(Uri.Builder builder) {
		// The builder is ignored; the request goes to the full URL stored in Params.
		return Uri.parse(((Params) getParams()).getUrl());
	}

	@Override
	protected Object onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
		return buildResult(response);
	}

	protected Result buildResult(NetworkCommand.Response response) {
		// Expiry precedence is a positive lifetime first, then a usable Expires header, then now
		// plus maxAge. maxAge is the larger of the Cache-Control value and the value stored in
		// Params. For example, Cache-Control "max-age=600" with a stored 3600 gives 3600, so
		// without a lifetime or Expires header the expiry is now plus 3600 seconds.
		Date expiredDate = getLifetimeDate();
		if (expiredDate == null) {
			expiredDate = getExpiresDate();
		}
		long maxAge = getMaxAge();
		if (maxAge < ((Params) getParams()).mMaxAge) {
			maxAge = ((Params) getParams()).mMaxAge;
		}
		if (expiredDate == null) {
			expiredDate = getDateAfter(maxAge);
		}
		// With no ETag header, the ETag stored in Params is reused, so a reply without one keeps
		// the known value.
		String etag = getEtagHeader();
		if (etag == null) {
			etag = ((Params) getParams()).mEtag;
		}
		boolean isAvatar = isAvatar();
		LOG.d(String.format("etag. image is loaded: etag=%s, expiredDate=%s, maxAge=%s", etag, expiredDate, maxAge));
		// Only a Default wrapper is attached to Result; any other output stream yields a Result
		// with a null stream.
		if (output instanceof AbstractByteArrayOutputStreamWrapper.Default) {
			return new Result(expiredDate, isAvatar, etag, maxAge, (AbstractByteArrayOutputStreamWrapper.Default) output);
		}
		return new Result(expiredDate, isAvatar, etag, maxAge);
	}

	@Override
	protected boolean isResponseDataStreamed() {
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(super.toString());
		if (getParams() != null) {
			builder.append(getParams().toString());
		}
		if (getResult() != null) {
			builder.append(getResult().toString());
		}
		return builder.toString();
	}

	@Override
	protected CommandStatus<?> processResponse(NetworkCommand.Response response) {
		// A 304 reply carries no body. Its Result is built from headers and stored values exactly
		// as for a fresh download.
		if (response.getResponseCode() == 304) {
			LOG.d("etag. not modified");
			Result result = buildResult(response);
			return new CommandStatus.NOT_MODIFIED<>(result);
		} else {
			LOG.d("etag. download image");
			return super.processResponse(response);
		}
	}

	/**
	 * Delegates the URL builder, user agent and signing to the wrapped provider.
	 * getPlatformSpecificParams is left empty, so the builder passed to it is not changed.
	 */
	private static class NoPlatformParamsProvider implements HostProvider {

		private HostProvider hostProvider;

		public NoPlatformParamsProvider(HostProvider hostProvider) {
			this.hostProvider = hostProvider;
		}

		@Override
		public void getPlatformSpecificParams(Uri.Builder builder) {
		}

		@Override
		public Uri.Builder getUrlBuilder() {
			return hostProvider.getUrlBuilder();
		}

		@Override
		public String getUserAgent() {
			return hostProvider.getUserAgent();
		}

		@Override
		public void sign(Uri.Builder urlBuilder, HostProvider.SignCreator signCreator) {
			hostProvider.sign(urlBuilder, signCreator);
		}

	}

	private Date getLifetimeDate() {
		// Zero or a negative value means there is no override. Otherwise a lifetime of 3600 gives
		// the moment one hour from now.
		if (lifetime <= 0) {
			return null;
		}
		Calendar now = Calendar.getInstance();
		now.add(Calendar.SECOND, lifetime);
		return now.getTime();
	}

	/**
	 * Parses an HTTP date such as "Sun, 06 Nov 1994 08:49:37 GMT" using US locale names. A date in
	 * the past, or on today's calendar day, is replaced by now plus two days. A missing or
	 * unparsable header gives null, so buildResult falls back to max-age.
	 */
	private Date getExpiresDate() {
		Date result;
		String expires = getNetworkService().getResponseHeader("Expires");
		if (expires == null) {
			return null;
		}
		SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		try {
			result = formatter.parse(expires);
			final Date currentDate = new Date();
			if (result.before(currentDate) || isSameDay(result, currentDate)) {
				return getDefaultExpiryDate();
			}
		} catch (ParseException e) {
			return null;
		}
		return result;
	}

	private Date getDateAfter(long validFor) {
		// validFor is in seconds and is scaled to milliseconds, so 172800 gives two days from now.
		long currentTimeInMillis = new Date().getTime();
		return new Date(currentTimeInMillis + validFor * 1000);
	}

	private String getEtagHeader() {
		String etag = getNetworkService().getResponseHeader("ETag");
		return etag;
	}

	private Date getDefaultExpiryDate() {
		Calendar now = Calendar.getInstance();
		now.setTime(new Date());
		now.add(Calendar.DAY_OF_MONTH, 2);
		return now.getTime();
	}

	private boolean isAvatar() {
		// Compares the X-Icon_Type header with "avatar" exactly; a missing header gives false.
		return "avatar".equals(getNetworkService().getResponseHeader("X-Icon_Type"));
	}

	/**
	 * Spaces are removed and the header is split on commas, and the first max-age entry wins. For
	 * example, "no-cache, max-age = 60" becomes "max-age=60" and yields 60. A missing header, no
	 * max-age entry or a non-numeric value gives the default of 172800 seconds, which is two days.
	 */
	private Long getMaxAge() {
		String cacheControl = getNetworkService().getResponseHeader("Cache-Control");
		Long defaultMaxAge = 172800L;
		if (cacheControl == null) {
			return defaultMaxAge;
		}
		String[] headers = cacheControl.replace(" ", "").split(",");
		for (String header : headers) {
			if (header.startsWith("max-age=")) {
				try {
					return Long.valueOf(header.replace("max-age=", ""));
				} catch (NumberFormatException e) {
					return defaultMaxAge;
				}
			}
		}
		return defaultMaxAge;
	}

	public static class Params extends ServerCommandBaseParams {

		/**
		 * Annotated to be set as the If-None-Match header. It is null when Params is built with
		 * the three-argument constructor.
		 */
		@Param(method = HttpMethod.HEADER_SET, name = "If-None-Match")
		private final String mEtag;

		private final String mUrl;

		/**
		 * Lower bound, in seconds, that buildResult applies to the max-age taken from the reply.
		 */
		private final long mMaxAge;

		public Params(String url, String login, FolderState folderState) {
			this(url, (String) null, 0L, login, folderState);
		}

		public Params(String url, String etag, long maxAge, String login, FolderState folderState) {
			super(login, folderState);
			this.mUrl = url;
			this.mEtag = etag;
			this.mMaxAge = maxAge;
			LOG.d(String.format("etag. maxAge=%s etag=%s url=%s", mMaxAge, mEtag, mUrl));
		}

		public String getUrl() {
			return mUrl;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder("Params{");
			builder.append("mEtag='").append(mEtag).append('\'');
			builder.append(", mUrl='").append(mUrl).append('\'');
			builder.append(", mMaxAge=").append(mMaxAge);
			builder.append('}');
			return builder.toString();
		}

		/**
		 * Adds etag, URL and max-age to the superclass comparison; a null etag or URL equals only
		 * null. hashCode combines the same fields.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			//noinspection SimplifiableIfStatement
			if (o == null || getClass() != o.getClass()) {
				return false;
			}
			if (!super.equals(o)) {
				return false;
			}

			Params params = (Params) o;

			if (mMaxAge != params.mMaxAge) {
				return false;
			}
			if (mEtag != null ? !mEtag.equals(params.mEtag) : params.mEtag != null) {
				return false;
			}
			return mUrl != null ? mUrl.equals(params.mUrl) : params.mUrl == null;

		}

		@Override
		public int hashCode() {
			int result = super.hashCode();
			result = 31 * result + (mEtag != null ? mEtag.hashCode() : 0);
			result = 31 * result + (mUrl != null ? mUrl.hashCode() : 0);
			result = 31 * result + (int) (mMaxAge ^ (mMaxAge >>> 32));
			return result;
		}
	}

	/**
	 * expiredDate must not be null, because both the constructor and the getter copy it through
	 * getTime. stream is null unless the output was a Default wrapper.
	 */
	public static class Result {

		private final Date expiredDate;

		private final boolean avatar;

		private final String etag;

		private final long maxAge;

		private final ByteArrayOutputStreamWrapper stream;

		public Result(Date expiredDate, boolean avatar, String etag, long maxAge, ByteArrayOutputStreamWrapper stream) {
			this.expiredDate = new Date(expiredDate.getTime());
			this.avatar = avatar;
			this.etag = etag;
			this.maxAge = maxAge;
			this.stream = stream;
		}

		public Result(Date expiredDate, boolean avatar, String etag, long maxAge) {
			this(expiredDate, avatar, etag, maxAge, null);
		}

		public Date getExpiredDate() {
			return new Date(expiredDate.getTime());
		}

		public boolean isAvatar() {
			return avatar;
		}

		public ByteArrayOutputStreamWrapper getStream() {
			return stream;
		}

		@Override
		public String toString() {
			return "Result{" +
					"mExpiredDate=" + expiredDate +
					", mIsAvatar=" + avatar +
					", etag=" + etag +
					", maxAge=" + maxAge +
					'}';
		}

		public String getEtag() {
			return etag;
		}

		public long getMaxAge() {
			return maxAge;
		}
	}

	/**
	 * Compares era, year and day of year in the default time zone, so 23:59 and 00:01 on the
	 * following day count as different days. Null arguments throw IllegalArgumentException.
	 */
	public static boolean isSameDay(Date date1, Date date2) {
		if (date1 == null || date2 == null) {
			throw new IllegalArgumentException("The date must not be null");
		}
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		return isSameCalendarDay(cal1, cal2);
	}

	public static boolean isSameCalendarDay(Calendar cal1, Calendar cal2) {
		if (cal1 == null || cal2 == null) {
			throw new IllegalArgumentException("The date must not be null");
		}
		return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2
				.get(Calendar.YEAR)) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
	}
}
