/*
 * Runs one HTTP exchange through OkHttp, sending the call through Firebase Performance's execute
 * wrapper. setUrl stores the URL, and connect starts a request builder for it plus a client
 * builder copied from the shared client. The header, timeout, retry and redirect setters then
 * change those builders. The request method is only recorded until setBody pairs it with a body,
 * or execute applies it alone; bodies go through OkHttpBodyProducer into okhttp bodies wrapped for
 * upload progress. execute builds the client and the request and keeps the Call and Response,
 * which the response getters and disconnect use. The request-header snapshot taken in setBody also
 * tells execute that a body was set.
 */
package ru.pelraro.network.service;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;
import okhttp3.internal.http.HttpMethod;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.apache.http.NameValuePair;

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

@LogConfig(logLevel = Level.D, logTag = "OkHttpService")
public class OkHttpService implements NetworkService {

	private static final Log log = Log.getLog(OkHttpService.class);

	/**
	 * Shared base client; connect derives a per-request builder from it, so the settings made here
	 * leave it unchanged.
	 */
	private final OkHttpClient client;

	private OkHttpClient.Builder clientBuilder;
	private Request.Builder requestBuilder;
	/**
	 * Only stored here. It is applied to the request in setBody, or in execute when no body was
	 * set.
	 */
	private RequestMethod requestMethod = RequestMethod.GET;
	private final OkHttpBodyProducer bodyProducer = new OkHttpBodyProducer();

	private String url;
	private Call call;
	private Response response;
	/**
	 * Null until setBody runs; execute reads null as meaning no body was set.
	 */
	private Map<String, List<String>> requestHeaders = null;

	public OkHttpService(OkHttpClient client) {
		this.client = client;
	}

	@Override
	public void connect() {
		requestBuilder = new Request.Builder();
		// The builder is recreated on each connect, so headers from an earlier request do not
		// carry over.
		requestBuilder.url(url);

		clientBuilder = client.newBuilder();
		// The write timeout is fixed at 30000 ms (30 s); setTimeout changes only the read timeout.
		clientBuilder.writeTimeout(30000, TimeUnit.MILLISECONDS);
	}

	@Override
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public void disconnect() {
		// Both are null before execute, so calling this earlier does nothing. Cancelling stops a
		// call still in flight, and closing the response releases its body and connection.
		if (call != null) {
			call.cancel();
		}
		if (response != null) {
			response.close();
		}
	}

	@Override
	public void setBody(BaseRequestBody requestBody) {
		// Headers are copied before the method and body are set, so headers added after this call
		// are missing from getRequestHeaders.
		requestHeaders = getBuiltRequestHeaders();
		// OkHttp rejects a body for GET, so setMethod must run before this with a method that
		// allows a body.
		requestBuilder.method(requestMethod.name(), requestBody.accept(bodyProducer));
	}

	@Override
	public ContentType resolveContentType(RequestBody requestBody) {
		// A new body is produced only to read its media type; for example, a JSON body gives
		// application/json; charset=utf-8.
		final MediaType mediaType = requestBody.accept(bodyProducer).contentType();
		if (mediaType == null) {
			throw new IllegalStateException("Media type is null");
		}
		return new ContentType("Content-Type", mediaType.toString());
	}

	@Override
	public long getBodyLength(RequestBody requestBody) {
		// The value comes from the wrapped okhttp body: -1 for stream bodies and for multipart
		// bodies holding a stream part, since their length is unknown.
		return requestBody.accept(bodyProducer).contentLength();
	}

	@Override
	public String getResponseHeader(String key) {
		if (response == null) {
			throw new IllegalStateException("Response is null");
		}
		// Returns the last value when the header repeats, or null when it is absent.
		return response.header(key);
	}

	@Override
	public Map<String, List<String>> getRequestHeaders() {
		Map<String, List<String>> headers = requestHeaders;

		if (headers == null) {
			headers = getBuiltRequestHeaders();
		}
		return headers;
	}

	@Override
	public InputStream getInputStream() {
		if (response == null) {
			throw new IllegalStateException("Response is null");
		}
		if (response.body() == null) {
			throw new IllegalStateException("Response body is null");
		}
		// The stream belongs to the response; disconnect closes it together with the response.
		return response.body().byteStream();
	}

	@Override
	public String getResponseText() {
		if (response == null) {
			throw new IllegalStateException("Response is null");
		}
		return response.header("Content-Encoding");
	}

	@Override
	public int getResponseCode() {
		if (response == null) {
			throw new IllegalStateException("Response is null");
		}
		return response.code();
	}

	@Override
	public Map<String, List<String>> getResponseHeaders() {
		if (response == null) {
			throw new IllegalStateException("Response is null");
		}
		// OkHttp returns the names lower-cased, for example content-type.
		return response.headers().toMultimap();
	}

	@Override
	public void execute() throws IOException {
		// Runs only when setBody did not. A method that needs no body, such as GET or DELETE, is
		// applied here with a null body, while a method that requires one, such as POST, skips
		// this step.
		if (requestHeaders == null && !HttpMethod.requiresRequestBody(requestMethod.name())) {
			requestBuilder.method(requestMethod.name(), null);
		}
		// A client is built from clientBuilder for each call, so the timeout and redirect settings
		// apply to this request only.
		call = clientBuilder.build().newCall(requestBuilder.build());
		// Blocks until the response headers arrive and throws IOException on a network failure.
		response = FirebasePerfOkHttpClient.execute(call);
	}

	@Override
	public void setRetryCount(int retryCount) {
		if (clientBuilder == null) {
			throw new IllegalStateException("Builder is null");
		}
		// OkHttp only has an on/off switch, so any count above zero turns retries on and zero or
		// below turns them off; for example, 3 and 1 act the same.
		clientBuilder.retryOnConnectionFailure(retryCount > 0);
	}

	@Override
	public void setTimeout(int timeOutInMillis) {
		if (clientBuilder == null) {
			throw new IllegalStateException("Builder is null");
		}
		clientBuilder.readTimeout(timeOutInMillis, TimeUnit.MILLISECONDS);
	}

	@Override
	public void addHeader(String key, String value) {
		if (requestBuilder == null) {
			throw new IllegalStateException("Request is null");
		}
		// addHeader appends, so a repeated key sends every value given.
		requestBuilder.addHeader(key, value);
	}

	@Override
	public void setHeader(String key, String value) {
		if (requestBuilder == null) {
			throw new IllegalStateException("Request is null");
		}
		// header replaces every earlier value for the key.
		requestBuilder.header(key, value);
	}

	/**
	 * The method takes effect when setBody or execute runs.
	 */
	@Override
	public void setMethod(RequestMethod method) {
		requestMethod = method;
	}

	public Map<String, List<String>> getBuiltRequestHeaders() {
		if (requestBuilder == null) {
			throw new IllegalStateException("Request builder is null");
		}
		// Builds a throwaway Request from the current builder state on every call, only to read
		// its headers.
		return requestBuilder.build().headers().toMultimap();
	}

	@Override
	public void setFollowRedirects(boolean follow) {
		if (clientBuilder == null) {
			throw new IllegalStateException("Builder is null");
		}
		clientBuilder.followRedirects(follow);
	}

	@Override
	public void setContentLength(long contentLength) {
	}

	private static class InputStreamRequestBody extends okhttp3.RequestBody {

		private final MediaType mediaType;
		private final InputStream inputStream;

		InputStreamRequestBody(MediaType mediaType, InputStream inputStream) {
			// The null check fails at construction rather than later inside writeTo.
			if (inputStream == null) {
				throw new NullPointerException("inputStream == null");
			}
			this.mediaType = mediaType;
			this.inputStream = inputStream;
		}

		@Override
		public MediaType contentType() {
			return mediaType;
		}

		// Reports an unknown length (-1), since the total length of the stream is not known
		@Override
		public long contentLength() throws IOException {
			// available() only estimates the bytes readable without blocking, so it is not used
			// as the total length.
			return -1;
		}

		@Override
		public void writeTo(BufferedSink sink) throws IOException {
			Source streamSource = null;

			try {
				// The whole stream is copied into sink and the source is then closed, which also
				// closes the caller's InputStream, so this body can be written only once.
				streamSource = Okio.source(inputStream);
				sink.writeAll(streamSource);
			} finally {
				Util.closeQuietly(streamSource);
			}
		}
	}

	/**
	 * Wraps another okhttp body, passing its type and length through, and routes the written bytes
	 * through an optional OutputStreamWrapper, for example to track upload progress.
	 */
	private static class UploadProgressRequestBody extends okhttp3.RequestBody {

		private final okhttp3.RequestBody body;
		private final OutputStreamWrapper wrapper;

		private UploadProgressRequestBody(okhttp3.RequestBody body, OutputStreamWrapper wrapper) {
			this.body = body;
			this.wrapper = wrapper;
		}

		@Override
		public MediaType contentType() {
			return body.contentType();
		}

		@Override
		public long contentLength() {
			try {
				return body.contentLength();
			} catch (IOException e) {
				log.e("Failed getting Content length", e);
			}
			// -1 tells OkHttp that the length is unknown.
			return -1L;
		}

		@Override
		public void writeTo(BufferedSink sink) throws IOException {
			final OutputStreamWrapper wrapper = this.wrapper;
			if (wrapper == null) {
				body.writeTo(sink);
				sink.flush();
			} else {
				// Each body byte passes through the wrapper before it reaches OkHttp's sink.
				OutputStream outputStream = wrapper.wrapOutputStream(sink.outputStream());
				BufferedSink wrappedSink = Okio.buffer(Okio.sink(outputStream));
				body.writeTo(wrappedSink);
				// Flushed rather than closed, so the buffered bytes reach sink while the sink that
				// OkHttp owns stays open.
				wrappedSink.flush();
			}
		}
	}

	/**
	 * Produces every body kind as an UploadProgressRequestBody, passing the body's own progress
	 * wrapper through.
	 */
	private static class OkHttpBodyProducer implements RequestBody.BodyProducer<UploadProgressRequestBody> {

		@Override
		public UploadProgressRequestBody produce(ByteRequestBody requestBody, OutputStreamWrapper progressWrapper) {
			return toByteBody(requestBody, progressWrapper);
		}

		@Override
		public UploadProgressRequestBody produce(JsonRequestBody requestBody, OutputStreamWrapper progressWrapper) {
			return toJsonBody(requestBody, progressWrapper);
		}

		@Override
		public UploadProgressRequestBody produce(MultipartRequestBody requestBody, OutputStreamWrapper progressWrapper) {
			return toMultipartBody(requestBody, progressWrapper);
		}

		@Override
		public UploadProgressRequestBody produce(ParamsRequestBody requestBody, OutputStreamWrapper progressWrapper) {
			return toFormBody(requestBody, progressWrapper);
		}

		@Override
		public UploadProgressRequestBody produce(StreamRequestBody requestBody, OutputStreamWrapper progressWrapper) {
			return toStreamBody(requestBody, progressWrapper);
		}

		public UploadProgressRequestBody toFormBody(ParamsRequestBody requestBody, OutputStreamWrapper progressWrapper) {
			final FormBody.Builder formBuilder = new FormBody.Builder();

			for (NameValuePair param : requestBody.getParams()) {
				formBuilder.add(param.getName(), param.getValue());
			}
			return new UploadProgressRequestBody(formBuilder.build(), progressWrapper);
		}

		public UploadProgressRequestBody toByteBody(ByteRequestBody requestBody, OutputStreamWrapper progressWrapper) {
			final MediaType byteArrayMediaType = MediaType.parse("text/x-markdown; charset=utf-8");
			return new UploadProgressRequestBody(okhttp3.RequestBody.create(byteArrayMediaType, requestBody.getBytes()), progressWrapper);
		}

		public UploadProgressRequestBody toStreamBody(StreamRequestBody requestBody, OutputStreamWrapper progressWrapper) {
			final MediaType streamMediaType = MediaType.parse("application/octet-stream");
			// The stream length is unknown (-1), so OkHttp sends this body with chunked transfer
			// encoding.
			return new UploadProgressRequestBody(new InputStreamRequestBody(streamMediaType, requestBody.getInputStream()), progressWrapper);
		}

		public UploadProgressRequestBody toMultipartBody(MultipartRequestBody requestBody, OutputStreamWrapper progressWrapper) {
			// The type is form-data with a charset parameter; parts go in this order: text params,
			// then byte parts, then stream parts.
			final MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MediaType.parse(MultipartBody.FORM + "; charset=utf-8"));

			for (NameValuePair param : requestBody.getParams()) {
				multipartBuilder.addFormDataPart(param.getName(), param.getValue());
			}

			for (MultipartRequestBody.ByteStreamPart byteStreamPart : requestBody.getByteParts()) {
				try {
					// File names are URL-encoded as UTF-8, so my file.txt becomes my+file.txt.
					// Java guarantees UTF-8 support, so in practice the catch is not reached.
					multipartBuilder.addFormDataPart(byteStreamPart.getName(), URLEncoder.encode(byteStreamPart.getFileName(), "utf-8"),
							okhttp3.RequestBody.create(MediaType.parse("application/octet-stream"), byteStreamPart.getBytes()));
				} catch (UnsupportedEncodingException e) {
					log.e("Failed adding byte part", e);
				}
			}

			for (MultipartRequestBody.InputStreamPart inputStreamPart : requestBody.getStreamParts()) {
				try {
					// Same name encoding as for byte parts; a stream part makes the length of the
					// whole multipart body unknown.
					multipartBuilder.addFormDataPart(inputStreamPart.getName(), URLEncoder.encode(inputStreamPart.getFileName(), "utf-8"),
							new InputStreamRequestBody(MediaType.parse("application/octet-stream"), inputStreamPart.getInputStream()));
				} catch (UnsupportedEncodingException e) {
					log.e("Failed adding stream part", e);
				}
			}

			return new UploadProgressRequestBody(multipartBuilder.build(), progressWrapper);
		}

		public UploadProgressRequestBody toJsonBody(JsonRequestBody requestBody, OutputStreamWrapper progressWrapper) {
			final MediaType contentType = MediaType.parse("application/json; charset=utf-8");
			// The string is encoded with the media type's charset, which is UTF-8 here.
			return new UploadProgressRequestBody(okhttp3.RequestBody.create(contentType, requestBody.getJson()), progressWrapper);
		}
	}
}
