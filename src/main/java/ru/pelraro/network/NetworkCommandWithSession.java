/*
 * Adds authorization to a network command: after the base class prepares the connection and
 * platform query parameters, subclasses add their own auth setup and auth query parameters through
 * abstract hooks. BadSessionException, or its subclass BadSignTokenException, thrown while the
 * base execution runs is caught. It becomes a NO_AUTH or BAD_SESSION status on the returned result
 * instead of propagating. The auth command creator is built lazily on first request, and the
 * session id is plain mutable state for subclasses and callers.
 */
package ru.pelraro.network;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

import ru.pelraro.network.service.NetworkService;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Сетевая команда, которая добавляет к запросу параметры авторизации
 * и превращает ошибки сессии в соответствующий статус выполнения.
 *
 * @param <P> - тип параметра
 * @param <T> - результирующий тип
 */

@LogConfig(logLevel = Level.D, logTag = "AuthorizedNetworkCommand")
public abstract class NetworkCommandWithSession<P, T> extends NetworkCommand<P, T> implements CommandWithAuthorization {

    private final Log log = Log.getLog(this);

    /**
     * Filled lazily by getAuthCommandCreator; subclasses see the field directly, so it may still
     * be null before that getter has run.
     */
    protected AuthCommandCreator authCommandCreator;

    private String sessionId;

    public NetworkCommandWithSession(Context context, P param) {
        super(context, param);
    }

    public NetworkCommandWithSession(Context context, P param, HostProvider provider) {
        super(context, param, provider);
    }

    protected abstract AuthCommandCreator createAuthCommandCreator();

    /**
     * Creates the creator on the first call and returns the same instance afterwards, unless a
     * subclass reassigns the protected field.
     */
    public AuthCommandCreator getAuthCommandCreator() {
        if (authCommandCreator == null) {
            authCommandCreator = createAuthCommandCreator();
        }
        return authCommandCreator;
    }

    @Override
    protected ExecutionResult executeRequestWithCheck(ExecutionResult result, int retryCount) {
        // BadSignTokenException extends BadSessionException, so its catch must come first; in the
        // opposite order the subclass clause would be unreachable and the code would not compile.
        try {
            return super.executeRequestWithCheck(result, retryCount);
        } catch (BadSignTokenException e) {
            log.w("Invalid security token", e);
            // The token case takes this command's getNoAuthInfo, which throws
            // UnsupportedOperationException here unless a subclass overrides it; the session case
            // uses the info carried by the exception.
            result.setStatus(new NetworkCommandStatus.NO_AUTH(getNoAuthInfo()));
        } catch (BadSessionException e) {
            log.w("No session specified in the context of request", e);
            result.setStatus(new NetworkCommandStatus.BAD_SESSION(e.getNoAuthInfo()));
        }
        // Reached only after a session exception: the same result object passed in is returned
        // with its status replaced.
        return result;
    }

    @Override
    protected void onPrepareConnection(NetworkService service) throws BadSessionException, IOException {
        super.onPrepareConnection(service);
        // Auth-specific connection setup runs only after the base preparation has finished.
        prepareAuthConnection(service);
    }

    @Override
    public NoAuthInfo getNoAuthInfo() {
        throw new UnsupportedOperationException("Cmd hasn't auth api implementation");
    }

    protected abstract void prepareAuthConnection(NetworkService service);

    @Override
    protected void onPreparePlatformParams(Uri.Builder builder) {
        super.onPreparePlatformParams(builder);
        // Auth parameters are appended after the platform parameters, so they follow them in the
        // query string.
        appendAuthParams(builder);
    }

    protected abstract void appendAuthParams(Uri.Builder builder);

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Unchecked, so it can be thrown from hooks that don't declare it; carries the NoAuthInfo that
     * executeRequestWithCheck puts into the BAD_SESSION status, null if a constructor was given
     * null.
     */
    public static class BadSessionException extends RuntimeException {

        private static final long serialVersionUID = -3035311927929667680L;
        private NoAuthInfo mNoAuthInfo;

        public BadSessionException(NoAuthInfo noAuthInfo) {
            setNoAuthInfo(noAuthInfo);
        }

        public BadSessionException(String message, Throwable throwable, NoAuthInfo noAuthInfo) {
            super(message, throwable);
            setNoAuthInfo(noAuthInfo);
        }

        public BadSessionException(String message, NoAuthInfo noAuthInfo) {
            super(message);
            setNoAuthInfo(noAuthInfo);
        }

        public BadSessionException(Throwable throwable, NoAuthInfo noAuthInfo) {
            super(throwable);
            setNoAuthInfo(noAuthInfo);
        }

        private void setNoAuthInfo(NoAuthInfo noAuthInfo) {
            mNoAuthInfo = noAuthInfo;
        }

        public NoAuthInfo getNoAuthInfo() {
            return mNoAuthInfo;
        }
    }

    /**
     * Marks an invalid security token and is handled apart from its parent, giving NO_AUTH instead
     * of BAD_SESSION.
     */
    public static final class BadSignTokenException extends BadSessionException {

        private static final long serialVersionUID = 6050969192085384354L;

        public BadSignTokenException(NoAuthInfo noAuthInfo) {
            super(noAuthInfo);
        }

        public BadSignTokenException(String message, Throwable throwable, NoAuthInfo noAuthInfo) {
            super(message, throwable, noAuthInfo);
        }

        public BadSignTokenException(String message, NoAuthInfo noAuthInfo) {
            super(message, noAuthInfo);
        }

        public BadSignTokenException(Throwable throwable, NoAuthInfo noAuthInfo) {
            super(throwable, noAuthInfo);
        }
    }
}
