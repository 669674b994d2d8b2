/*
 * Runs one HTTP exchange over HttpURLConnection, with the connection wrapped by Firebase
 * Performance instrumentation. The expected order is setUrl, then connect, then method, headers,
 * timeouts and content length on the open connection. After that, setBody turns the request body
 * into an Apache HttpEntity through LegacyBodyProducer and writes it straight to the connection's
 * output stream, and execute and the response getters follow. The connection, URL, entity and a
 * snapshot of the request headers live in fields, so one instance serves one request at a time.
 * Most methods throw IllegalStateException until connect has created the connection.
 */
package ru.pelraro.network.service;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.InputStreamBody;

import ru.pelraro.network.OutputStreamWrapper;
import ru.pelraro.network.requestbody.BaseRequestBody;
import ru.pelraro.network.requestbody.ByteRequestBody;
import ru.pelraro.network.requestbody.JsonRequestBody;
import ru.pelraro.network.requestbody.MultipartRequestBody;
import ru.pelraro.network.requestbody.ParamsRequestBody;
import ru.pelraro.network.requestbody.RequestBody;
import ru.pelraro.network.requestbody.StreamRequestBody;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.streams.ByteCountingOutputStream;

@LogConfig(logLevel = Level.D, logTag = "HttpURLConnectionService")
public class HttpURLConnectionService implements NetworkService {

	private final Log log = Log.getLog(HttpURLConnectionService.class);

	/**
	 * Null until connect runs.
	 */
	private HttpURLConnection connection;
	private URL url;
	/**
	 * Built by setBody and read by writeEntity; null until a body is set.
	 */
	private HttpEntity entity;
	/**
	 * Request headers copied just before the body is written, because HttpURLConnection refuses
	 * getRequestProperties once the connection is open.
	 */
	private Map<String, List<String>> requestHeaders;

	@Override
	public void connect() throws IOException {
		// This needs a URL from setUrl. A malformed URL is rejected there with an
		// IllegalArgumentException.
		final URLConnection urlConnection = url.openConnection();
		connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(urlConnection);
		connection.setDoInput(true);
	}

	@Override
	public void setUrl(String url) {
		try {
			this.url = new URL(url);
		} catch (MalformedURLException exception) {
			log.e("Url encoding error", exception);
			throw new IllegalArgumentException("Url encoding error", exception);
		}
	}

	@Override
	public String getUrl() {
		if (url == null) {
			throw new IllegalStateException("URL is null");
		}
		return url.toString();
	}

	@Override
	public void disconnect() {
		if (connection != null) {
			connection.disconnect();
		}
	}

	@Override
	public void setBody(BaseRequestBody requestBody) {
		// The body is written here, not in execute. Getting the output stream in writeEntity opens
		// the connection, and after that HttpURLConnection rejects changes to the method and
		// headers. So setMethod, addHeader, setHeader and setContentLength must all run before
		// this call.
		entity = requestBody.accept(new LegacyBodyProducer());
		writeEntity(requestBody.getOutputStreamWrapper());
	}

	@Override
	public ContentType resolveContentType(RequestBody requestBody) {
		// A fresh entity is built only to read its Content-Type header; for a JSON body that
		// header is Content-Type: application/json; charset=UTF-8.
		final Header contentType = requestBody.accept(new LegacyBodyProducer()).getContentType();
		return new ContentType(contentType.getName(), contentType.getValue());
	}

	@Override
	public long getBodyLength(RequestBody requestBody) {
		// Stays -1 when writing fails, so -1 means the size is unknown.
		long contentLength = -1;
		// The entity is written into a counting stream to measure its size
		try (ByteCountingOutputStream output = new ByteCountingOutputStream()) {
			final HttpEntity bodyEntity = requestBody.accept(new LegacyBodyProducer());
			// A one-shot stream can only be read once, so its declared length is used instead.
			if (!bodyEntity.isRepeatable()) {
				return bodyEntity.getContentLength();
			}
			// Each call builds its own entity, so counting here consumes nothing that setBody
			// needs later; for example, the JSON body {"a":1} counts 7 bytes.
			bodyEntity.writeTo(output);
			contentLength = output.getCount();
		} catch (IOException e) {
			log.e("Failed get content length", e);
		}
		return contentLength;
	}

	@Override
	public String getResponseHeader(String name) {
		if (connection == null) {
			throw new IllegalStateException("Connection is null");
		}
		// Returns null when the header is absent; reading a header makes HttpURLConnection send
		// the request if it has not been sent yet.
		return connection.getHeaderField(name);
	}

	@Override
	public InputStream getInputStream() throws IOException {
		if (connection == null) {
			throw new IllegalStateException("Connection is null");
		}
		// HttpURLConnection throws IOException here for error statuses of 400 and above.
		return connection.getInputStream();
	}

	@Override
	public String getResponseText() {
		if (connection == null) {
			throw new IllegalStateException("Connection is null");
		}
		return connection.getContentEncoding();
	}

	@Override
	public int getResponseCode() throws IOException {
		if (connection == null) {
			throw new IllegalStateException("Connection is null");
		}
		// Sends the request if needed and returns the status, or -1 when the response is not valid
		// HTTP.
		return connection.getResponseCode();
	}

	@Override
	public Map<String, List<String>> getResponseHeaders() {
		// Before connect, this empty map is returned; afterwards the connection's own map replaces
		// it, with the status line under a null key.
		Map<String, List<String>> headers = new HashMap<>();
		if (connection != null) {
			headers = connection.getHeaderFields();
		}
		return headers;
	}

	@Override
	public void execute() throws IOException {
		if (connection == null) {
			throw new IllegalStateException("Connection is null");
		}
		// When setBody has already opened the connection, this call is ignored; otherwise it opens
		// the connection with no body.
		connection.connect();
	}

	@Override
	public void setRetryCount(int retryCount) {
		if (connection == null) {
			throw new IllegalStateException("Connection is null");
		}
		// HttpURLConnection has no retry setting; NetworkCommand retries the request itself.
	}

	@Override
	public void setTimeout(int timeOutInMillis) {
		if (connection == null) {
			throw new IllegalStateException("Connection is null");
		}
		// Only the read timeout is set; the connect timeout keeps the connection's default.
		connection.setReadTimeout(timeOutInMillis);
	}

	@Override
	public void addHeader(String key, String value) {
		if (connection == null) {
			throw new IllegalStateException("Connection is null");
		}
		// addRequestProperty keeps earlier values for the key, so two calls with Accept send both
		// values.
		connection.addRequestProperty(key, value);
	}

	@Override
	public void setHeader(String key, String value) {
		if (connection == null) {
			throw new IllegalStateException("Connection is null");
		}
		// setRequestProperty replaces every earlier value for the key.
		connection.setRequestProperty(key, value);
	}

	@Override
	public void setMethod(RequestMethod method) {
		if (connection == null) {
			throw new IllegalStateException("Connection is null");
		}
		try {
			// The enum constant name is the HTTP verb, for example POST. A name that
			// HttpURLConnection does not accept raises ProtocolException, which is only logged, so
			// the previous method stays.
			connection.setRequestMethod(method.name());
			// Output is enabled whichever method is set, so that writeEntity can obtain the output
			// stream.
			connection.setDoOutput(true);
			connection.setUseCaches(false);
		} catch (ProtocolException e) {
			log.e("Protocol Exception during setting a request method", e);
		}
	}

	@Override
	public void setFollowRedirects(boolean follow) {
		if (connection == null) {
			throw new IllegalStateException("Connection is null");
		}
		connection.setInstanceFollowRedirects(follow);
	}

	@Override
	public void setContentLength(long contentLength) {
		if (connection == null) {
			throw new IllegalStateException("Connection is null");
		}
		// Fixed-length mode streams the body without buffering it. The bytes that setBody writes
		// must match this count, for instance the value from getBodyLength.
		connection.setFixedLengthStreamingMode(contentLength);
	}

	private void writeEntity(OutputStreamWrapper outputStreamWrapper) {
		// toParamsEntity also returns null when the encoding is unsupported, so that case ends
		// here with IllegalStateException.
		if (entity == null || connection == null) {
			throw new IllegalStateException("HttpEntity is not set");
		}
		try {
			// Read before getOutputStream, because once that call opens the connection, reading
			// the properties would throw IllegalStateException.
			requestHeaders = connection.getRequestProperties();
			// The wrapper sits between the entity and the connection stream, so it sees every body
			// byte as it is written. An IOException is logged and not rethrown.
			entity.writeTo(outputStreamWrapper.wrapOutputStream(connection.getOutputStream()));
		} catch (IOException e) {
			log.e("Failed write httpEntity into output stream", e);
		}
	}

	@Override
	public Map<String, List<String>> getRequestHeaders() {
		// The snapshot from writeEntity takes priority; without one, the live properties are read,
		// which works only while the connection is not yet open.
		Map<String, List<String>> headers = requestHeaders;
		if (headers == null && connection != null) {
			headers = connection.getRequestProperties();
		} else if (headers == null) {
			throw new IllegalStateException("Connection is null");
		}
		return headers;
	}

	@LogConfig(logLevel = Level.E, logTag = "LegacyBodyProducer")
	private static class LegacyBodyProducer implements RequestBody.BodyProducer<HttpEntity> {

		private static final Log log = Log.getLog(LegacyBodyProducer.class);

		@Override
		public HttpEntity produce(ByteRequestBody requestBody, OutputStreamWrapper outputStreamWrapper) {
			return toByteEntity(requestBody, outputStreamWrapper);
		}

		@Override
		public HttpEntity produce(JsonRequestBody requestBody, OutputStreamWrapper outputStreamWrapper) {
			return toStringEntity(requestBody, outputStreamWrapper);
		}

		@Override
		public HttpEntity produce(MultipartRequestBody requestBody, OutputStreamWrapper outputStreamWrapper) {
			return toMultipartEntity(requestBody, outputStreamWrapper);
		}

		@Override
		public HttpEntity produce(ParamsRequestBody requestBody, OutputStreamWrapper outputStreamWrapper) {
			return toParamsEntity(requestBody, outputStreamWrapper);
		}

		@Override
		public HttpEntity produce(StreamRequestBody requestBody, OutputStreamWrapper outputStreamWrapper) {
			return toStreamEntity(requestBody, outputStreamWrapper);
		}

		public HttpEntity toParamsEntity(ParamsRequestBody requestBody, OutputStreamWrapper outputStreamWrapper) {
			try {
				// Names and values are URL-encoded in the body's own encoding; an unsupported
				// encoding name makes this return null.
				return new UrlEncodedFormEntity(requestBody.getParams(), requestBody.getEncoding());
			} catch (UnsupportedEncodingException e) {
				log.e("Failed produce request body from params", e);
				return null;
			}
		}

		public HttpEntity toByteEntity(ByteRequestBody requestBody, OutputStreamWrapper outputStreamWrapper) {
			final ByteArrayEntity entity = new ByteArrayEntity(requestBody.getBytes());
			entity.setContentType("application/octet-stream");
			return entity;
		}

		public HttpEntity toStreamEntity(StreamRequestBody requestBody, OutputStreamWrapper outputStreamWrapper) {
			// InputStreamEntity reads the stream once and is not repeatable, which is why
			// getBodyLength uses the declared length for it.
			final InputStreamEntity entity = new InputStreamEntity(requestBody.getInputStream(), requestBody.getLength());
			entity.setContentType("application/octet-stream");

			return entity;
		}

		public HttpEntity toMultipartEntity(MultipartRequestBody requestBody, OutputStreamWrapper outputStreamWrapper) {
			final MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();

			// Parts go in a fixed order: text params first, then byte parts, then stream parts,
			// with DEFAULT_BINARY as the type of each file part.
			for (NameValuePair param : requestBody.getParams()) {
				multipartEntityBuilder.addTextBody(param.getName(), param.getValue());
			}

			for (MultipartRequestBody.ByteStreamPart byteStreamPart : requestBody.getByteParts()) {
				multipartEntityBuilder.addPart(byteStreamPart.getName(), new ByteArrayBody(byteStreamPart.getBytes(), org.apache.http.entity.ContentType.DEFAULT_BINARY, byteStreamPart.getFileName()));
			}

			for (MultipartRequestBody.InputStreamPart inputStreamPart : requestBody.getStreamParts()) {
				multipartEntityBuilder.addPart(inputStreamPart.getName(), new InputStreamBody(inputStreamPart.getInputStream(), org.apache.http.entity.ContentType.DEFAULT_BINARY, inputStreamPart.getFileName()));

			}

			// The boundary is a fixed string, so every multipart body built here uses the same
			// separator.
			multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setBoundary("Ij5ae0ae0cH2KM7ei4Ef1ei4KM7ae0");

			// Text parts use the default charset of the running JVM, for example UTF-8 on Android.
			multipartEntityBuilder.setCharset(Charset.defaultCharset());

			return multipartEntityBuilder.build();
		}

		public HttpEntity toStringEntity(JsonRequestBody requestBody, OutputStreamWrapper outputStreamWrapper) {
			// The text is sent as application/json in UTF-8.
			return new StringEntity(requestBody.getJson(), org.apache.http.entity.ContentType.APPLICATION_JSON);
		}
	}
}
