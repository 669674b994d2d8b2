package ru.pelraro.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.requestbody.BaseRequestBody;
import ru.pelraro.network.requestbody.ParamsRequestBody;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.network.service.NetworkServiceFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * A command that sends one HTTP request and turns the reply into a CommandStatus. The request is
 * built from the command: the address from its HostProvider and @UrlPath, the parameters from the
 * @Param fields of its params (query, form body, path or headers, as each field's HttpMethod
 * says). The reply goes to the command's ResponseProcessor, whose delegate maps the HTTP code and
 * the body's status; a good reply is parsed by onPostExecuteRequest into the OK status's data.
 *
 * @param <P> the params
 * @param <T> what a good reply is parsed into
 */
@LogConfig(logLevel = Level.D, logTag = "NetworkCommand")
public abstract class NetworkCommand<P, T> extends Command<P, CommandStatus<?>> implements OutputStreamWrapper {

    private static final Log LOG = Log.getLog(NetworkCommand.class);

    private static final int DEFAULT_MAX_RETRIES = 3;

    private final Context mContext;
    private HostProvider mHostProvider;
    private volatile NetworkService mNetworkService;

    public NetworkCommand(Context context, P params) {
        this(context, params, null);
    }

    public NetworkCommand(Context context, P params, HostProvider hostProvider) {
        super(params);
        mContext = context;
        mHostProvider = hostProvider;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The provider the command was made with, else the one its class's @HostProviderAnnotation
     * names (null when it names none).
     */
    protected HostProvider getHostProvider() {
        if (mHostProvider == null) {
            mHostProvider = createAnnotatedHostProvider();
        }
        return mHostProvider;
    }

    private HostProvider createAnnotatedHostProvider() {
        HostProviderAnnotation host = findAnnotation(getClass(), HostProviderAnnotation.class);
        if (host == null || mContext == null) {
            return null;
        }
        if (host.defaultHost() != 0) {
            return new PreferenceHostProvider(mContext, host.key(), host.defaultScheme(), host.defaultHost());
        }
        return new PreferenceHostProvider(mContext, host.key(), host.defaultSchemeName(), host.defaultHostName(),
                null, new HostProviderConfiguration(true, true, true));
    }

    /**
     * True for an OK status: the reply was good and parsed.
     */
    public static boolean statusOK(Object status) {
        return status instanceof CommandStatus.OK;
    }

    /**
     * True when the command's own result is an OK status.
     */
    public boolean statusOK() {
        return statusOK(getResult());
    }

    /**
     * The data of the command's OK status, or null when its result is not OK.
     */
    public Object getOkData() {
        Object result = getResult();
        return result instanceof CommandStatus.OK ? ((CommandStatus.OK<?>) result).getData() : null;
    }

    /**
     * True for a command whose result may be used while the device is offline.
     */
    protected boolean isOfflineEnabled() {
        return false;
    }

    /**
     * The name the command's requests are logged under.
     */
    protected String getLoggerParamName() {
        return getClass().getSimpleName();
    }

    // ----- the parts a command defines -----

    /**
     * Parses a good reply into the OK status's data.
     */
    protected abstract Object onPostExecuteRequest(Response response) throws PostExecuteException;

    /**
     * The delegate that maps replies to statuses; commands override it for their server's rules.
     */
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return new NetworkCommandBaseDelegate();
    }

    protected ResponseProcessor getResponseProcessor(Response response, ServerApi serverApi,
                                                     NetworkCommandBaseDelegate delegate) {
        return new ResponseProcessor(response, delegate);
    }

    /**
     * The server kind of this command, or null when it needs nothing beyond the host's address.
     */
    protected ServerApi getServerApi() {
        return null;
    }

    protected NetworkService.RequestMethod getRequestMethod() {
        return hasParams(HttpMethod.POST) ? NetworkService.RequestMethod.POST : NetworkService.RequestMethod.GET;
    }

    /**
     * The body of a request; by default the params' POST fields as a form, none when there are
     * none (an empty form for a POST: the service applies its method with a body only).
     */
    protected BaseRequestBody createRequestBody() {
        List<NameValuePair> form = collectParams(HttpMethod.POST);
        return form.isEmpty() && getRequestMethod() != NetworkService.RequestMethod.POST ? null
                : new ParamsRequestBody(form, this);
    }

    protected int getMaxRetries() {
        return DEFAULT_MAX_RETRIES;
    }

    protected int getTimeout() {
        return 30000;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor(ExecutorSelector.NETWORK);
    }

    // ----- running the request -----

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        ExecutionResult result = new ExecutionResult(new CommandStatus.NOT_EXECUTED<>());
        int retryCount = 0;
        do {
            result.setRetry(false);
            result = executeRequestWithCheck(result, retryCount);
            retryCount++;
        } while (result.isRetry() && !isCancelled() && retryCount <= getMaxRetries());
        if (isCancelled()) {
            return new CommandStatus.CANCELLED<>();
        }
        if (result.isRetry()) {
            return new NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED<>();
        }
        return result.getStatus();
    }

    /**
     * One try of the request; a failure to reach the server becomes NO_NETWORK.
     */
    protected ExecutionResult executeRequestWithCheck(ExecutionResult result, int retryCount) {
        try {
            result.setStatus(executeRequest());
        } catch (IOException e) {
            LOG.w("Request of " + getClass().getSimpleName() + " failed", e);
            result.setStatus(new NetworkCommandStatus.NO_NETWORK<>(e));
        }
        return result;
    }

    protected CommandStatus<?> executeRequest() throws IOException {
        NetworkService service = createNetworkService();
        mNetworkService = service;
        try {
            service.setUrl(createUrl().toString());
            service.connect();
            service.setTimeout(getTimeout());
            service.setMethod(getRequestMethod());
            onPrepareConnection(service);
            BaseRequestBody body = createRequestBody();
            if (body != null) {
                service.setBody(body);
            }
            if (isCancelled()) {
                return new CommandStatus.CANCELLED<>();
            }
            service.execute();
            int responseCode = service.getResponseCode();
            Response response = new Response(responseCode, readBody(service, responseCode),
                    service.getResponseHeaders(), service.getUrl());
            LOG.d(getLoggerParamName() + " got " + response.getResponseCode());
            return onResponseReceived(response);
        } finally {
            service.disconnect();
            mNetworkService = null;
        }
    }

    /**
     * Maps the reply to the command's status through its ResponseProcessor.
     */
    protected CommandStatus<?> onResponseReceived(Response response) {
        return getResponseProcessor(response, getServerApi(), getCustomDelegate()).process();
    }

    /**
     * The reply's body from its stream, unpacked when its content encoding (getResponseText) is
     * gzip, through getResponseData: its text for a string reply, else null. A command whose data
     * is streamed gets only a good reply's body.
     */
    private String readBody(NetworkService service, int responseCode) throws IOException {
        if (isResponseDataStreamed() && responseCode != HttpURLConnection.HTTP_OK) {
            return null;
        }
        InputStream in = service.getInputStream();
        if ("gzip".equalsIgnoreCase(service.getResponseText())) {
            in = new GZIPInputStream(in);
        }
        byte[] data = getResponseData(in);
        return isStringResponse() ? new String(data, "UTF-8") : null;
    }

    /**
     * True when the reply's body is text, which the Response carries.
     */
    protected boolean isStringResponse() {
        return true;
    }

    /**
     * True when getResponseData writes the body elsewhere as it reads it; then only a good
     * reply's body is read.
     */
    protected boolean isResponseDataStreamed() {
        return false;
    }

    /**
     * Reads the whole body and closes the stream.
     */
    protected byte[] getResponseData(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * The stream a request body of this command is written to; as it is, unless a command
     * counts what it sends.
     */
    @Override
    public OutputStream wrapOutputStream(OutputStream out) {
        return out;
    }

    /**
     * The service of the request being run (null between requests): the reply's headers.
     */
    protected NetworkService getNetworkService() {
        return mNetworkService;
    }

    protected NetworkService createNetworkService() {
        return NetworkServiceFactory.Holder.get().createNetworkService();
    }

    @Override
    protected void onCancelled() {
        NetworkService service = mNetworkService;
        if (service != null) {
            service.disconnect();
        }
    }

    /**
     * The request's address: host, @UrlPath (with its "{name}" segments filled from the URL
     * params), platform parameters and the GET params.
     */
    @SuppressWarnings("unchecked")
    protected Uri createUrl() {
        HostProvider provider = getHostProvider();
        if (provider == null) {
            throw new IllegalStateException(getClass().getSimpleName() + " has no HostProvider");
        }
        Uri.Builder builder = provider.getUrlBuilder();
        ServerApi api = getServerApi();
        if (api != null) {
            builder = api.buildUrl(this, builder);
        } else {
            appendPath(builder);
        }
        builder = onPrepareUrl(builder).buildUpon();
        if (needPlatformParams()) {
            onPreparePlatformParams(builder);
        }
        for (NameValuePair pair : collectParams(HttpMethod.GET)) {
            builder.appendQueryParameter(pair.getName(), pair.getValue());
        }
        addUrlParams(builder);
        if (api != null) {
            api.prepareParams(this, builder);
        }
        return builder.build();
    }

    /**
     * Appends the @UrlPath segments of the command's class.
     */
    protected void appendPath(Uri.Builder builder) {
        UrlPath path = findAnnotation(getClass(), UrlPath.class);
        if (path == null) {
            return;
        }
        List<NameValuePair> urlParams = collectParams(HttpMethod.URL);
        for (String segment : path.pathSegments()) {
            builder.appendPath(fillSegment(segment, urlParams));
        }
    }

    private static String fillSegment(String segment, List<NameValuePair> urlParams) {
        if (segment.startsWith("{") && segment.endsWith("}")) {
            String name = segment.substring(1, segment.length() - 1);
            for (NameValuePair pair : urlParams) {
                if (name.equals(pair.getName())) {
                    return pair.getValue();
                }
            }
        }
        return segment;
    }

    /**
     * The request's address before the platform, GET and extra parameters go on; a command may
     * give another one.
     */
    protected Uri onPrepareUrl(Uri.Builder builder) {
        return builder.build();
    }

    /**
     * Extra query parameters of a command.
     */
    protected void addUrlParams(Uri.Builder builder) {
    }

    protected boolean needPlatformParams() {
        return true;
    }

    protected void onPreparePlatformParams(Uri.Builder builder) {
        HostProvider provider = getHostProvider();
        if (provider != null) {
            provider.getPlatformSpecificParams(builder);
        }
    }

    /**
     * Sets the headers: the user agent, the params' header fields and the command's common ones.
     */
    protected void onPrepareConnection(NetworkService service) throws IOException {
        HostProvider provider = getHostProvider();
        String userAgent = provider != null ? provider.getUserAgent() : null;
        if (!TextUtils.isEmpty(userAgent)) {
            service.setHeader("User-Agent", userAgent);
        }
        for (NameValuePair pair : collectParams(HttpMethod.HEADER_ADD)) {
            service.addHeader(pair.getName(), pair.getValue());
        }
        for (NameValuePair pair : collectParams(HttpMethod.HEADER_SET)) {
            service.setHeader(pair.getName(), pair.getValue());
        }
        addCommonHeaders(service);
    }

    protected void addCommonHeaders(NetworkService service) {
    }

    // ----- params -----

    public boolean hasParams(HttpMethod method) {
        return !collectParams(method).isEmpty();
    }

    /**
     * The name and value of each @Param field of the params for the method, in declaration order
     * (superclass fields first); null values are left out.
     */
    public List<NameValuePair> collectParams(HttpMethod method) {
        P params = getParams();
        if (params == null) {
            return Collections.emptyList();
        }
        List<NameValuePair> result = new ArrayList<>();
        collectParams(params, method, result);
        return result;
    }

    private static void collectParams(Object target, HttpMethod method, List<NameValuePair> out) {
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                Param param = field.getAnnotation(Param.class);
                if (param == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Object value = readValue(target, field, param);
                if (param.type() == Param.Type.COMPLEX_OBJECT) {
                    if (value instanceof ServerParamsFactory) {
                        if (param.method() == method) {
                            out.addAll(((ServerParamsFactory) value).createParams());
                        }
                    } else if (value != null) {
                        collectParams(value, method, out);
                    }
                    continue;
                }
                if (param.method() != method || value == null) {
                    continue;
                }
                String name = param.name().isEmpty() ? field.getName() : param.name();
                out.add(new BasicNameValuePair(name, String.valueOf(value)));
            }
        }
    }

    private static Object readValue(Object target, Field field, Param param) {
        try {
            if (param.useGetter()) {
                String getter = param.getterName().isEmpty()
                        ? "get" + Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1)
                        : param.getterName();
                Method method = findMethod(target.getClass(), getter);
                method.setAccessible(true);
                return method.invoke(target);
            }
            field.setAccessible(true);
            return field.get(target);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read param " + field.getName() + " of " + target.getClass().getName(), e);
        }
    }

    private static Method findMethod(Class<?> clazz, String name) throws NoSuchMethodException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name);
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(name);
    }

    protected static <A extends java.lang.annotation.Annotation> A findAnnotation(Class<?> clazz, Class<A> annotation) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            A found = c.getAnnotation(annotation);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // ----- reply -----

    /**
     * A server reply: its HTTP code, its text, its headers and the address it came from.
     */
    public static class Response {
        private final int mResponseCode;
        private final String mRespString;
        private final Map<String, List<String>> mHeaders;
        private final String mUrl;

        public Response(int responseCode, String respString, Map<String, List<String>> headers, String url) {
            mResponseCode = responseCode;
            mRespString = respString;
            mHeaders = headers != null ? headers : Collections.<String, List<String>>emptyMap();
            mUrl = url;
        }

        public Response(int responseCode, String respString) {
            this(responseCode, respString, null, null);
        }

        public int getResponseCode() {
            return mResponseCode;
        }

        public String getRespString() {
            return mRespString;
        }

        /**
         * The reply's text, as getRespString.
         */
        public String getResponseInfo() {
            return mRespString;
        }

        /**
         * The reply's text, as getRespString.
         */
        public String getResponseBody() {
            return mRespString;
        }

        public Map<String, List<String>> getHeaders() {
            return mHeaders;
        }

        /**
         * The first value of the header (any case of its name), or null.
         */
        public String getHeader(String name) {
            for (Map.Entry<String, List<String>> entry : mHeaders.entrySet()) {
                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name)
                        && entry.getValue() != null && !entry.getValue().isEmpty()) {
                    return entry.getValue().get(0);
                }
            }
            return null;
        }

        public String getUrl() {
            return mUrl;
        }

        @Override
        public String toString() {
            return "Response{" + mResponseCode + ", " + mRespString + "}";
        }
    }

    /**
     * A good reply that could not be parsed.
     */
    public static class PostExecuteException extends Exception {
        private static final long serialVersionUID = 1L;

        public PostExecuteException() {
            super();
        }

        public PostExecuteException(String message) {
            super(message);
        }

        public PostExecuteException(String message, Throwable cause) {
            super(message, cause);
        }

        public PostExecuteException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Maps a reply to the command's status. getResponseStatus reads the server's own status from
     * the body (getResponseStatusImpl; by default the HTTP code stands for it).
     */
    public class NetworkCommandBaseDelegate {

        public boolean isStringResponse() {
            return NetworkCommand.this.isStringResponse();
        }

        public String getResponseStatus(String body) {
            return getResponseStatusImpl(body);
        }

        protected String getResponseStatusImpl(String body) {
            return "200";
        }

        /**
         * A good reply: parsed by the command into an OK status, or ERROR with the parse failure.
         */
        public CommandStatus<?> onResponseOk(Response response) {
            try {
                return new CommandStatus.OK<>(onPostExecuteRequest(response));
            } catch (PostExecuteException e) {
                LOG.e("Cannot parse the reply of " + NetworkCommand.this.getClass().getSimpleName(), e);
                return new CommandStatus.ERROR<>(e);
            }
        }

        public CommandStatus<?> onNotModified(Response response) {
            return new CommandStatus.NOT_MODIFIED<>(response);
        }

        public CommandStatus<?> onRedirect(Response response) {
            return new NetworkCommandStatus.REDIRECT<>(response.getHeader("Location"));
        }

        public CommandStatus<?> onUnauthorized(String type) {
            NoAuthInfo info = NetworkCommand.this instanceof CommandWithAuthorization
                    ? ((CommandWithAuthorization) NetworkCommand.this).getNoAuthInfo() : null;
            return new NetworkCommandStatus.NO_AUTH<>(info);
        }

        public CommandStatus<?> onFolderAccessDenied() {
            return new NetworkCommandStatus.FOLDER_ACCESS_DENIED<>();
        }

        public CommandStatus<?> onNotExist(Response response) {
            return new NetworkCommandStatus.NOT_EXIST();
        }

        /**
         * Any other reply: ERROR carrying the reply.
         */
        public CommandStatus<?> onError(Response response) {
            return new CommandStatus.ERROR<>(response);
        }
    }
}
